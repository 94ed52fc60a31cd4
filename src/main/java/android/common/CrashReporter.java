/*
 * Serves as a process-wide handler for uncaught exceptions. It renders the throwable's full stack
 * trace into a string, logs it through Logger, then passes the same thread and throwable on to the
 * handler that was the default when this reporter was built.
 */
package android.common;

import android.common.log.Logger;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * A default uncaught exception handler, logs the stack trace and then delegates to the previous default handler.
 * 
 */
public class CrashReporter implements UncaughtExceptionHandler {

    /**
     * Captured when the instance is constructed, before it is installed, so it holds the prior
     * default rather than this reporter; installing a second reporter would chain it to the first.
     */
    private UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        final String errorMessage = stringWriter.toString();
        printWriter.close();

        // A failure inside logging is caught and reported through android.util.Log so that the
        // delegation below still runs.
        try {
            Logger.error("CommonException", errorMessage);
        } catch (Exception exp) {
            Log.e("CommonExceptionHandler", "Unexpected exception occurs in handling global exception.");
            exp.printStackTrace();
        }

        defaultHandler.uncaughtException(thread, throwable);
    }
}
