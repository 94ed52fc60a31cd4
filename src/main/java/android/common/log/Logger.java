package android.common.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Provide light weight logging.
 *
 */
public class Logger {

	public final static int DEBUG = 10;
	public final static int INFO = 20;
	public final static int WARN = 30;
	public final static int ERROR = 40;

    /*
     * Using the log sink to implement the log action. Use logcat by default.
     */
    private static LogSink sink = new LogcatSink();

    
    public static void info(String tag, String message) {
    	sink.log(INFO, new Date(System.currentTimeMillis()), tag, message);
    }

    /**
     * Create a log for warning.
     * 
     * @param tag
     *            Description of where the log created.
     * @param message
     *            The message be logged.
     */
    public static void warn(String tag, String message) {
    	sink.log(WARN, new Date(System.currentTimeMillis()), tag, message);
    }
    
    public static void warn(String tag, String message, Exception exception) {
    	sink.log(WARN, new Date(System.currentTimeMillis()), tag, message
    			+ stackTraceToString(exception));
    }

    /**
     * Create a log for error.
     * 
     * @param tag
     *            Description of where the log created.
     * @param message
     *            The message be logged.
     */
    public static void error(String tag, String message) {

    	sink.log(ERROR, new Date(System.currentTimeMillis()), tag, message);
    }

    public static void error(String tag, String message, Exception exception) {

    	sink.log(ERROR, new Date(System.currentTimeMillis()), tag, message
    			+ stackTraceToString(exception));
    }

    private static String stackTraceToString(Exception exception) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(bos);
        exception.printStackTrace(pw);
        pw.flush();
        return bos.toString();
    }
}
