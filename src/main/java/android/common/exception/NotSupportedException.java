/*
 * Subclass of ApplicationException for unsupported operations, where the two-argument form yields
 * "module : message" and no form takes a cause.
 */
package android.common.exception;

public class NotSupportedException extends ApplicationException {

    private static final long serialVersionUID = 2013760461917493668L;

    /**
     * Constructor of exception.
     * 
     * @param message
     *            The description.
     */
    public NotSupportedException(String message) {
        super(message);
    }

    public NotSupportedException(String module, String message) {
        super(module + " : " + message);
    }

    public NotSupportedException() {
        super();
    }
}
