/*
 * Composite key of a CoroutineOwner, a FilterOperator and a value, with equals and hashCode over
 * all three so it can be used in hash-based lookups.
 */
package app.firestore;

import app.firestore.core.FilterOperator;

import java.util.Objects;

public final class CacheKey {
    public final CoroutineOwner primary;
    public final FilterOperator secondary;
    public final Object value;

    public CacheKey(CoroutineOwner coroutineOwner, FilterOperator filterOperator, Object obj) {
        this.primary = coroutineOwner;
        this.secondary = filterOperator;
        this.value = obj;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CacheKey.class == obj.getClass()) {
            CacheKey cacheKey = (CacheKey) obj;
            // The operator is compared by reference, while owner and value use Objects.equals, so
            // two null owners or two null values still match.
            if (this.secondary == cacheKey.secondary && Objects.equals(this.primary, cacheKey.primary) && Objects.equals(this.value, cacheKey.value)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        CoroutineOwner coroutineOwner = this.primary;
        int valueHash = 0;
        // Standard multiplier-31 combination over the owner's key, the operator and the value,
        // each null counting as 0; with all three null the hash is 0, and with only value set it
        // equals value.hashCode().
        int hashCode = (coroutineOwner != null ? coroutineOwner.key.hashCode() : 0) * 31;
        FilterOperator filterOperator = this.secondary;
        int hashCode2 = (hashCode + (filterOperator != null ? filterOperator.hashCode() : 0)) * 31;
        Object obj = this.value;
        if (obj != null) {
            valueHash = obj.hashCode();
        }
        return hashCode2 + valueHash;
    }
}
