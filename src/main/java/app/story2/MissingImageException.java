/*
 * Error reused through INSTANCE with "Decoding error"; the constructor also takes any other
 * message.
 */
package app.story2;

public final class MissingImageException extends ServiceException {
    public static final MissingImageException INSTANCE = new MissingImageException("Decoding error");

    public MissingImageException(String str) {
        super(str);
    }
}
