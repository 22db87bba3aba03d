/*
 * Failure that carries how many drops were required; equality, hash and text all depend on that
 * count alone.
 */
package app.story2;

public final class InsufficientDropsException extends ServiceException {
    public final int required;

    public InsufficientDropsException(int required) {
        super("Insufficient drops: " + required);
        this.required = required;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsufficientDropsException)) {
            return false;
        }
        // Two instances with the same required value compare equal, even though their messages may
        // differ and their stack traces will.
        return this.required == ((InsufficientDropsException) obj).required;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the count itself, e.g. 5.
        return Integer.hashCode(this.required);
    }

    @Override
    public final String toString() {
        return "InsufficientDrops(required=" + this.required + ")";
    }
}
