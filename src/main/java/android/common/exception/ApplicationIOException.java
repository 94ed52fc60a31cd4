/*
 * Subclass of ApplicationException for I/O failures, offering the same message forms.
 */
package android.common.exception;

public class ApplicationIOException extends ApplicationException {

    private static final long serialVersionUID = -4875896103944285909L;

    /**
     * Constructor of exception.
     * 
     * @param message
     *            The description.
     */
    public ApplicationIOException(String message) {
        super(message);
    }

    public ApplicationIOException(String module, String message) {
        // Builds the "module : message" text here and passes it to the parent's one-argument
        // constructor.
        super(module + " : " + message);
    }

    public ApplicationIOException(String module, String message, Exception e) {
        // The cause adds only its toString text to the message and is not attached as the cause.
        super(module + " : " + message + " " + e.toString());
    }

    public ApplicationIOException() {
        super();
    }
}
