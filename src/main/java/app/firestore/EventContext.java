/*
 * Immutable copy of a SettingsBuilder's host, SSL flag, persistence flag and cache size, taken
 * once at construction, with equality and hashing over all four values.
 */
package app.firestore;

import app.helpers.HashCombiner;

public final class EventContext {
    public final String host;
    public final boolean sslEnabled;
    public final boolean persistenceEnabled;
    public final long cacheSizeBytes;

    public EventContext(SettingsBuilder builder) {
        this.host = builder.host;
        this.sslEnabled = builder.sslEnabled;
        this.persistenceEnabled = builder.persistenceEnabled;
        this.cacheSizeBytes = builder.cacheSizeBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && EventContext.class == obj.getClass()) {
            EventContext eventContext = (EventContext) obj;
            // The primitive fields are compared first and host last; this.host must be non-null,
            // or this call throws NullPointerException.
            if (this.sslEnabled == eventContext.sslEnabled && this.persistenceEnabled == eventContext.persistenceEnabled && this.cacheSizeBytes == eventContext.cacheSizeBytes && this.host.equals(eventContext.host)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.host.hashCode() * 31;
        long cacheSize = this.cacheSizeBytes;
        // Combines the four fields with multiplier 31, with booleans as 1 or 0 and the long folded
        // to an int by XORing its two halves; for example, cacheSizeBytes 100 folds to 100. The
        // final sum is multiplied by 31 once more.
        return (((((iHashCode + (this.sslEnabled ? 1 : 0)) * 31) + (this.persistenceEnabled ? 1 : 0)) * 31) + ((int) (cacheSize ^ (cacheSize >>> 32)))) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FirebaseFirestoreSettings{host=");
        sb.append(this.host);
        sb.append(", sslEnabled=");
        sb.append(this.sslEnabled);
        sb.append(", persistenceEnabled=");
        sb.append(this.persistenceEnabled);
        sb.append(", cacheSizeBytes=");
        sb.append(this.cacheSizeBytes);
        sb.append(", cacheSettings=null}");
        return sb.toString();
    }
}
