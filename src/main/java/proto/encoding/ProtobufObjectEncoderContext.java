/*
 * Encodes objects into the protobuf wire format on an output stream, one field at a time. The add
 * calls and value encoders route into writeObjectField, which picks an encoding by runtime type.
 * It writes a key of (tag << 3) | wire type, then the payload. Nested messages are encoded twice:
 * once into a counting stream to learn their length, then into the real stream. The output field
 * and the single shared context are mutable, so calls on one instance must not overlap.
 */
package proto.encoding;

import encoders.ProtoIntEncoder;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import util.ListHasher;

/**
 * Writes objects field by field in the protobuf wire format.
 */
public final class ProtobufObjectEncoderContext implements D6.e_2 {
  public static final Charset utf8Charset = Charset.forName("UTF-8");

  public static final D6.c_2 keyField =
     new D6.c_2("key", ListHasher.immutableCopy(ListHasher.singleEntryMap(Protobuf.class, new ProtobufConfig(1))));

  public static final D6.c_2 valueField =
     new D6.c_2("value", ListHasher.immutableCopy(ListHasher.singleEntryMap(Protobuf.class, new ProtobufConfig(2))));
  public static final ProtoIntEncoder varintEncoder = new ProtoIntEncoder(1);
  public OutputStream output;
  public final HashMap objectEncoders;
  public final HashMap valueEncoders;
  public final D6.d_2 fallbackEncoder;
  public final FieldValueContext context = new FieldValueContext(this);

  @Override
  public D6.e_2 add(D6.c_2 field, Object value) throws IOException {
    writeObjectField(field, value, /* ignoreDefault= */ true);
    return this;
  }

  @Override
  public D6.e_2 add(D6.c_2 field, int value) throws IOException {
    writeVarintField(field, value, /* ignoreDefault= */ true);
    return this;
  }

  @Override
  public D6.e_2 add(D6.c_2 field, long value) throws IOException {
    // Zero is omitted entirely, and the key uses wire type 0. Example: tag 3 with value 300 writes
    // 0x18, 0xAC, 0x02.
    if (value == 0) {
      return this;
    }
    Protobuf protobuf = (Protobuf) field.b(Protobuf.class);
    if (protobuf == null) {
      throw new D6.b_2("Field has no @Protobuf config");
    }
    writeVarint32(((ProtobufConfig) protobuf).tag << 3);
    writeVarint64(value);

    return this;
  }

  public ProtobufObjectEncoderContext(
      ByteArrayOutputStream output,
      HashMap objectEncoders,
      HashMap valueEncoders,
      D6.d_2 fallbackEncoder) {
    this.output = output;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  public static int tagOf(D6.c_2 field) {
    Protobuf protobuf = (Protobuf) field.b(Protobuf.class);
    if (protobuf != null) {
      return ((ProtobufConfig) protobuf).tag;
    }
    throw new D6.b_2("Field has no @Protobuf config");
  }

  public void writeVarintField(D6.c_2 field, int value, boolean ignoreDefault) throws IOException {
    // With ignoreDefault set, a zero value writes nothing. A negative int takes five bytes,
    // because writeVarint32 shifts it as unsigned.
    if (ignoreDefault && value == 0) {
      return;
    }
    Protobuf protobuf = (Protobuf) field.b(Protobuf.class);

    if (protobuf == null) {
      throw new D6.b_2("Field has no @Protobuf config");
    }
    writeVarint32(((ProtobufConfig) protobuf).tag << 3);
    writeVarint32(value);
  }


  public void writeObjectField(D6.c_2 field, Object value, boolean ignoreDefault) throws IOException {
    // Null is dropped whatever ignoreDefault says, so null elements of a collection are skipped
    // too.
    if (value == null) {
      return;
    } else if (value instanceof CharSequence) {
      CharSequence charSequenceValue = (CharSequence) value;
      if (ignoreDefault && charSequenceValue.length() == 0) {
        return;
      }

      // Writes wire type 2, then a length prefix counted in UTF-8 bytes rather than chars: "é" has
      // length 1 but writes length 2.
      writeVarint32((tagOf(field) << 3) | 2);

      byte[] encoded = charSequenceValue.toString().getBytes(utf8Charset);
      writeVarint32(encoded.length);
      output.write(encoded);

    } else if (value instanceof Collection<?>) {

      // Each element repeats the same tag with ignoreDefault off, so zeros and empty strings
      // inside a list are still written; an empty collection writes nothing.
      for (Object o : (Collection<?>) value) {
        writeObjectField(field, o, /* ignoreDefault */ false);
      }
    } else if (value instanceof Map<?, ?>) {

      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        writeNestedMessage(varintEncoder, field,entry, /* ignoreDefault */ false);
      }
    } else if (value instanceof Double) {
      double doubleValue = (double) value;
      if (ignoreDefault && doubleValue == 0) {
        return;
      }

      writeVarint32((tagOf(field) << 3) | 1);
      byte[] binary =
          ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array();
      output.write(binary);
    } else if (value instanceof Float) {
      float floatValue = (float) value;
      if (ignoreDefault && floatValue == 0) {
        return;
      }

      writeVarint32((tagOf(field) << 3) | 5);
      byte[] binary =
          ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array();
      output.write(binary);
    } else if (value instanceof Number) {
      // Any other Number, such as Integer or Long, is widened to long and sent as a wire type 0
      // varint. An Integer -1 therefore takes ten bytes here.
      long longValue = ((Number) value).longValue();
      if (ignoreDefault && longValue == 0L) {
        return;
      }
      Protobuf protobuf = (Protobuf) field.b(Protobuf.class);
      if (protobuf == null) {
        throw new D6.b_2("Field has no @Protobuf config");
      }
      writeVarint32(((ProtobufConfig) protobuf).tag << 3);
      writeVarint64(longValue);
    } else if (value instanceof Boolean) {
      boolean boolValue = (boolean) value;
      writeVarintField(field, boolValue ? 1 : 0, /* ignoreDefault */ ignoreDefault);
    } else if (value instanceof byte[]) {
      byte[] binaryData = (byte[]) value;
      if (ignoreDefault && binaryData.length == 0) {
        return;
      }
      writeVarint32((tagOf(field) << 3) | 2);
      writeVarint32(binaryData.length);
      output.write(binaryData);
    } else {
      // Lookup uses the exact runtime class, so a subclass does not match an encoder registered
      // for its parent. Object encoders take priority over value encoders.
      D6.d_2 objectEncoder = (D6.d_2) objectEncoders.get(value.getClass());
      if (objectEncoder != null) {
        writeNestedMessage(objectEncoder, field, value, ignoreDefault);
        return;
      }
      D6.a_2 valueEncoder = (D6.f_2) valueEncoders.get(value.getClass());
      if (valueEncoder != null) {
        context.valueWritten = false;
        context.field = field;
        context.ignoreDefault = ignoreDefault;
        valueEncoder.encode(value, context);
        return;
      }
      if (value instanceof NumberedEnum) {
        // Enums are written with ignoreDefault forced on, so number 0 or ordinal 0 is omitted even
        // inside a collection.
        writeVarintField(field, ((NumberedEnum) value).number(), /* ignoreDefault= */ true);
        return;
      }
      if (value instanceof Enum) {
        Enum protoEnum = (Enum) value;
        writeVarintField(field, protoEnum.ordinal(), /* ignoreDefault= */ true);
        return;
      }
      writeNestedMessage(fallbackEncoder, field, value, ignoreDefault);
    }
  }

  public void writeNestedMessage(
      D6.d_2 encoder, D6.c_2 field, Object value, boolean ignoreDefault)
      throws IOException {
    long bytesWritten;
    // First pass: output is swapped for a counter so encode only measures the byte length. The
    // finally block restores output even if encode throws.
    try (CountingOutputStream counter = new CountingOutputStream()) {
      counter.length = 0L;
      OutputStream current = output;
      output = counter;
      try {
        encoder.encode(value, this);
      } finally {
        output = current;
      }
      bytesWritten = counter.length;
    }
    // When ignoreDefault is set, a nested message that produced no bytes is omitted. Otherwise an
    // empty message is written as a key plus length 0.
    if (ignoreDefault && bytesWritten == 0) {
      return;
    }

    // Encoders run twice per nesting level, so they must write identical bytes each time; a
    // message nested three deep runs its innermost encoder eight times.
    writeVarint32((tagOf(field) << 3) | 2);
    writeVarint64(bytesWritten);

    // Actually perform the nested object encoding.
    encoder.encode(value, this);
  }

  public void writeVarint32(int value) throws IOException {
    // Base-128 encoding writes the low 7 bits first and sets the high bit on every byte but the
    // last. For example, 300 becomes 0xAC, 0x02, and 0 becomes a single 0x00 byte.
    while ((value & ~0x7f) != 0) {
      output.write((value & 0x7f) | 0x80);
      value >>>= 7;
    }
    output.write(value & 0x7f);
  }

  public void writeVarint64(long value) throws IOException {
    // Uses the same scheme for long, up to ten bytes. The unsigned shift makes every negative
    // value take the full ten.
    while ((value & ~0x7fL) != 0) {
      output.write(((int) value & 0x7f) | 0x80);
      value >>>= 7;
    }
    output.write((int) value & 0x7f);
  }
}
