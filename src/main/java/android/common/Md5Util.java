/*
 * Computes the MD5 digest of a string or a byte array and returns it as 32 lower-case hex
 * characters, or as an empty string if the MD5 algorithm is unavailable.
 */
package android.common;

import android.common.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 传入要计算md5的字符串
     * 
     * @param source
     * @return 计算成功返回32位的md5值; 否则返回空字符串
     */
    public static final String md5(String source) {
        // Encodes with the platform default charset, so the same text can hash differently where
        // that default differs.
        return md5(source.getBytes());
    }

    /**
     * 传入要计算md5的字节数组
     * 
     * @param md5Bytes
     * @return 计算成功返回32位的md5值; 否则返回空字符串
     */
    public static final String md5(byte[] md5Bytes) {
        String result = "";
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.reset();
            msgDigest.update(md5Bytes);
            byte[] byteDigest = msgDigest.digest();
            StringBuilder md5HashCode = new StringBuilder();
            for (int i = 0; i < byteDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0-255, and one-digit results are
                // padded: 0x0a gives "a", which becomes "0a", so each byte takes two characters.
                String hex = Integer.toHexString(byteDigest[i] & 0xFF);
                if (hex.length() < 2) {
                    md5HashCode.append('0');
                }
                md5HashCode.append(hex);
            }
            result = md5HashCode.toString();
        } catch (NoSuchAlgorithmException nsae) {
            Logger.error("MD5", "No Such Algorithm Exception", nsae);
            result = "";
        }
        return result;
    }

}
