/*
 * Accepts exactly one value on behalf of ProtobufObjectEncoderContext. Before each custom value
 * encoder runs, the parent sets field and ignoreDefault and clears valueWritten. Each add then
 * writes through the parent under that field.
 */
package proto.encoding;

import java.io.IOException;

public final class FieldValueContext implements D6.g_2 {

    public final ProtobufObjectEncoderContext parent;
    public boolean valueWritten = false;
    public boolean ignoreDefault = false;
    public D6.c_2 field;


    public FieldValueContext(ProtobufObjectEncoderContext parent) {
        this.parent = parent;
    }

    @Override
    public D6.g_2 add(String value) throws IOException {
        // A second add of either kind before the parent resets the flag fails with D6.b_2.
        if (valueWritten) {
            throw new D6.b_2("Cannot encode a second value in the ValueEncoderContext");
        }

        valueWritten = true;
        parent.writeObjectField(field, value, ignoreDefault);
        return this;
    }

    @Override
    public D6.g_2 add(boolean value) throws IOException {
        if (valueWritten) {
            throw new D6.b_2("Cannot encode a second value in the ValueEncoderContext");
        }
        valueWritten = true;
        // true becomes varint 1 and false becomes 0, and the 0 is dropped when ignoreDefault is
        // set.
        parent.writeVarintField(field, value ? 1 : 0, ignoreDefault);
        return this;
    }
}
