/*
 * Failure that carries a numeric server code; equality, hash and the ServerError text depend on
 * that code alone.
 */
package app.story2;

public final class ApiStatusException extends ServiceException {
    public final int code;

    public ApiStatusException(int code) {
        super("Server error: " + code);
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiStatusException)) {
            return false;
        }
        // Instances with the same code compare equal whatever their stack traces, so they can be
        // matched by value or used as map keys.
        return this.code == ((ApiStatusException) obj).code;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        return "ServerError(code=" + this.code + ")";
    }
}
