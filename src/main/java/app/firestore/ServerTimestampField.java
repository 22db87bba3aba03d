/*
 * Field value for a server timestamp; FieldValue.SERVER_TIMESTAMP holds a shared instance of it.
 */
package app.firestore;

public final class ServerTimestampField extends FieldValue {
    @Override
    public final String describe() {
        return "FieldValue.serverTimestamp";
    }
}
