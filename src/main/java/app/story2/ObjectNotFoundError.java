/*
 * Single shared instance of this error, reused instead of being built anew.
 */
package app.story2;

public final class ObjectNotFoundError extends ServiceException {
    public static final ObjectNotFoundError INSTANCE = new ObjectNotFoundError();
}
