/*
 * Field value for an increment that stores a Long operand as given, null included, and reports its
 * operation name through describe().
 */
package app.firestore;

public final class IncrementField extends FieldValue {
    public final Long operand;

    public IncrementField(Long operand) {
        this.operand = operand;
    }

    @Override
    public final String describe() {
        return "FieldValue.increment";
    }
}
