/*
 * Value pair of a balance and a consumed count, with equality field by field and a hash that
 * matches it.
 */
package app.story2;

public final class DropInfo2 {
    public final int balance;
    public final int consumed;

    public DropInfo2(int balance, int consumed) {
        this.balance = balance;
        this.consumed = consumed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DropInfo2)) {
            return false;
        }
        DropInfo2 dropInfo2 = (DropInfo2) obj;
        return this.balance == dropInfo2.balance && this.consumed == dropInfo2.consumed;
    }

    @Override
    public final int hashCode() {
        // Gives 31 * balance + consumed, e.g. balance 2 and consumed 3 give 65, so equal pairs
        // always hash alike.
        return Integer.hashCode(this.consumed) + (Integer.hashCode(this.balance) * 31);
    }

    @Override
    public final String toString() {
        // The label reads AICoverDropInfo rather than the class name.
        return "AICoverDropInfo(balance=" + this.balance + ", consumed=" + this.consumed + ")";
    }
}
