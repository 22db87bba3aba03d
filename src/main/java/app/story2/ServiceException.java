/*
 * Abstract checked exception base for service failures, built with or without a message.
 */
package app.story2;

public abstract class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException() {
    }
}
