package android.common.log;

import java.util.Date;

/**
 * The interface of implementing a customized log sink, to output the log to any
 * designated place. Logcat is supported out-of-box.
 */
public interface LogSink {

    /**
     * Append a new log in the sink.
     * 
     * @param severity
     *            The severity of the log which is defined in {@link Logger}
     * @param date
     *            The Time stamp when the log is written in the sink.
     * @param tag
     *            Short description of where the log happened.
     * @param message
     *            The message be logged.
     */
    public void log(int severity, Date date, String tag, String message);
}
