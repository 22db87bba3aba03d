package app.mutation;

import com.google.protobuf.GeneratedMessageLite;

import app.story.compose.StoryComposeUtils;
import app.ui.Timestamp;

import app.proto.MapValue;
import app.proto.MapValueBuilder;
import app.proto.Value;
import app.proto.ValueBuilder;

/**
 * Transform that replaces a field with a server timestamp sentinel holding the local write time
 * and, if present, the previous value.
 */
public final class ServerTimestampTransform implements Transform {
  /**
   * Holds no state, so one shared instance serves every field.
   */
  public static final ServerTimestampTransform INSTANCE = new ServerTimestampTransform();

  /**
   * Converts a value parameter to a local estimate of the actual value that will
   * be written to the
   * database. The given local write time is used to generate an estimate.
   */
  @Override
  public Value applyToLocalView(Value previousValue, Timestamp localWriteTime) {
    // Builds a map value with "__type__" set to "server_timestamp", "__local_write_time__" and, if
    // present, "__previous_value__".
    ValueBuilder serverTimestampBuilder = Value.newBuilder();
    serverTimestampBuilder.setStringValue("server_timestamp");
    Value serverTimestamp = (Value) serverTimestampBuilder.build();

    ValueBuilder localWriteTimeBuilder = Value.newBuilder();
    GeneratedMessageLite.Builder timestampBuilder = com.google.protobuf.Timestamp.newBuilder();
    long seconds = localWriteTime.seconds;
    // copyOnWrite must precede each direct write to the builder's instance, so a message built
    // earlier is not changed.
    timestampBuilder.copyOnWrite();
    com.google.protobuf.Timestamp.setSeconds((com.google.protobuf.Timestamp) timestampBuilder.instance, seconds);
    int nanos = localWriteTime.nanos;
    timestampBuilder.copyOnWrite();
    com.google.protobuf.Timestamp.setNanos((com.google.protobuf.Timestamp) timestampBuilder.instance, nanos);

    localWriteTimeBuilder.copyOnWrite();
    Value.setTimestampValue(
        (Value) localWriteTimeBuilder.instance, (com.google.protobuf.Timestamp) timestampBuilder.build());
    Value localWriteTimeValue = (Value) localWriteTimeBuilder.build();

    MapValueBuilder mapValueBuilder = MapValue.newBuilder();
    mapValueBuilder.putField("__type__", serverTimestamp);
    mapValueBuilder.putField("__local_write_time__", localWriteTimeValue);

    // A previous sentinel is unwrapped, so sentinels never nest; two local timestamp writes keep
    // the value from before the first one.
    if (StoryComposeUtils.isServerTimestamp(previousValue)) {
      previousValue = StoryComposeUtils.getPreviousValue(previousValue);
    }
    // With no previous value the key is left out, not stored as null.
    if (previousValue != null) {
      mapValueBuilder.putField("__previous_value__", previousValue);
    }

    ValueBuilder result = Value.newBuilder();
    result.setMapValue(mapValueBuilder);
    return (Value) result.build();
  }

  /**
   * Computes a final transform result after the transform has been acknowledged
   * by the server. The previous value is not needed and is ignored.
   */
  @Override
  public Value applyToRemoteDocument(Value previousValue, Value transformResult) {
    // The server's value replaces the local estimate.
    return transformResult;
  }

  /** Returns null. The server timestamp objects have no baseline value. */
  @Override
  public Value computeBaseValue(Value previousValue) {
    return null;
  }
}
