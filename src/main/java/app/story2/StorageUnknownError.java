/*
 * Single shared instance of this storage error, reused instead of being built anew.
 */
package app.story2;

public final class StorageUnknownError extends ServiceException {
    public static final StorageUnknownError INSTANCE = new StorageUnknownError();
}
