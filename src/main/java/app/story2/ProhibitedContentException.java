/*
 * Error reused through INSTANCE with "Prohibited content"; the constructor also takes any other
 * message.
 */
package app.story2;

public final class ProhibitedContentException extends ServiceException {
    public static final ProhibitedContentException INSTANCE = new ProhibitedContentException("Prohibited content");

    public ProhibitedContentException(String str) {
        super(str);
    }
}
