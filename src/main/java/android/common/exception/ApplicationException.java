/*
 * Unchecked application exception whose message can carry a module prefix as "module : message"
 * and the text of a cause.
 */
package android.common.exception;

public class ApplicationException extends RuntimeException {

    private static final long serialVersionUID = -537542772102965055L;

    /**
     * Constructor of exception.
     * 
     * @param message
     *            The description.
     */
    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String module, String message) {
        super(module + " : " + message);
    }

    public ApplicationException(String module, String message, Exception e) {
        // Only the cause's toString text is kept, and the cause itself is not attached, so
        // getCause returns null.
        super(module + " : " + message + " " + e.toString());
    }

    public ApplicationException() {
        super();
    }
}
