/*
 * Service error for an invalid user, available as the shared INVALID_USER instance.
 */
package app.story2;

public final class InvalidUserException extends ServiceException {
    public static final InvalidUserException INVALID_USER = new InvalidUserException("Invalid user");

    public InvalidUserException(String str) {
        super(str);
    }
}
