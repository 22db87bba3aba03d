/*
 * Provides one shared ProtoIntEncoder, built with argument 2, for reuse.
 */
package proto.encoding;

import encoders.ProtoIntEncoder;

public abstract class DefaultEncoders implements E6.b_2 {
    public static final ProtoIntEncoder encoder = new ProtoIntEncoder(2);
}
