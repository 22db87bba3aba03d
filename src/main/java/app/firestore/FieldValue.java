/*
 * Base for special field values, each naming its operation through describe(), with shared delete
 * and timestamp instances.
 */
package app.firestore;

public abstract class FieldValue {
    public static final DeleteField DELETE_FIELD = new DeleteField();
    public static final ServerTimestampField SERVER_TIMESTAMP = new ServerTimestampField();

    public abstract String describe();
}
