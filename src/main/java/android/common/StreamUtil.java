/*
 * Reads a whole UTF-8 stream line by line into one string, closing it even when reading fails.
 */
package android.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取数据流
 * 
 */
public class StreamUtil {
    /**
     * 按UTF-8逐行读取输入流, 返回全部内容(每行以换行符结尾)
     * 
     * @param inStream
     * @throws IOException
     */
    public static String readStream(InputStream inStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
        String resultString = "";
        try {
            String line = reader.readLine();

            while (line != null) {
                // readLine strips "\n", "\r" or "\r\n", and each line gets "\n" back, so all line
                // endings become "\n" and a last line without one gains it; an empty stream yields
                // "".
                resultString += line + "\n";
                line = reader.readLine();
            }
        } finally {
            reader.close();
        }
        return resultString;
    }
}
