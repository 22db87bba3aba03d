/*
 * Error reused through INSTANCE with "Invalid response"; the constructor also takes any other
 * message.
 */
package app.story2;

public final class EmptyResponseException extends ServiceException {
    public static final EmptyResponseException INSTANCE = new EmptyResponseException("Invalid response");

    public EmptyResponseException(String str) {
        super(str);
    }
}
