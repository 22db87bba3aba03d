/*
 * Runtime implementation of the Protobuf annotation that carries only a field tag, used to
 * describe encoder fields.
 */
package proto.encoding;

public final class ProtobufConfig implements Protobuf {
  public final int tag;

  /** @param tag tag of this field. */
  public ProtobufConfig(int tag) {
    this.tag = tag;
  }

  @Override
  public Class annotationType() {
    return Protobuf.class;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o instanceof Protobuf) {
      ProtobufConfig other = (ProtobufConfig) (Protobuf) o;
      // The IntEncoding comparison checks DEFAULT against itself, so equality rests on the tag
      // alone: two configs with tag 3 are equal.
      return this.tag == other.tag && IntEncoding.DEFAULT.equals(IntEncoding.DEFAULT);
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Likewise varies only with the tag, which keeps it consistent with equals.
    return (tag ^ 0xde0d66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
  }

  @Override
  public String toString() {
    return "@com.google.firebase.encoders.proto.Protobuf(tag="
        + tag
        + "intEncoding="
        + IntEncoding.DEFAULT
        + ")";
  }
}
