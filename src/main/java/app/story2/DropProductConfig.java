/*
 * Immutable value describing one drop product: productId, base dropAmount, bonusDropAmount and
 * sortOrder. Equality and hashing use all four fields.
 */
package app.story2;

public final class DropProductConfig {
    public final int bonusDropAmount;
    public final int dropAmount;
    public final String productId;
    public final int sortOrder;

    /**
     * Arguments come amounts first and productId third, unlike the field order. The types do not
     * catch a swap of the two int amounts.
     */
    public DropProductConfig(int dropAmount, int bonusDropAmount, String productId, int sortOrder) {
        this.productId = productId;
        this.dropAmount = dropAmount;
        this.bonusDropAmount = bonusDropAmount;
        this.sortOrder = sortOrder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // productId is dereferenced here and in hashCode, so a null productId throws
        // NullPointerException.
        if (obj instanceof DropProductConfig) {
            DropProductConfig dropProductConfig = (DropProductConfig) obj;
            return this.productId.equals(dropProductConfig.productId) && this.dropAmount == dropProductConfig.dropAmount && this.bonusDropAmount == dropProductConfig.bonusDropAmount && this.sortOrder == dropProductConfig.sortOrder;
        }
        return false;
    }

    /**
     * Starts from productId.hashCode() times 31, adds dropAmount and multiplies by 31, adds
     * bonusDropAmount and multiplies by 31, and finally adds sortOrder.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.sortOrder) + (Integer.hashCode(this.bonusDropAmount) + (Integer.hashCode(this.dropAmount) + this.productId.hashCode() * 31) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "DropProductConfig(productId=" + this.productId + ", dropAmount=" + this.dropAmount + ", bonusDropAmount=" + this.bonusDropAmount + ", sortOrder=" + this.sortOrder + ")";
    }
}
