package app.mutation;

import app.ui.Timestamp;

import app.proto.Value;

/**
 * Represents a transform applied to a single field value.
 */
public interface Transform {

    /**
     * Computes the local mutation value for the transform given a possibly null
     * previous value and
     * local write time.
     */
    Value applyToLocalView(Value previousValue, Timestamp localWriteTime);

    /**
     * Computes the remote mutation value for the transform given a possibly null
     * previous value and a
     * transform result from the backend.
     */
    Value applyToRemoteDocument(Value previousValue, Value transformResult);

    /**
     * Returns a value that represents the base value of the transform, or null
     * when no base value is used.
     */
    Value computeBaseValue(Value previousValue);
}
