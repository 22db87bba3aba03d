/*
 * Field value for deletion; describe() reports its operation name, and FieldValue.DELETE_FIELD
 * holds a shared instance.
 */
package app.firestore;

public final class DeleteField extends FieldValue {
    @Override
    public final String describe() {
        return "FieldValue.delete";
    }
}
