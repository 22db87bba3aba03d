package app.mutation;

import java.util.List;
import java.util.Map;

import app.model.DocumentKey;
import app.model.FieldPath;
import app.model.MutableDocument;
import app.model.ObjectValue;
import app.model.SnapshotVersion;
import app.proto.Value;

import app.ui.Timestamp;

/** A mutation that creates or replaces the document at the given key with the object value contents. */
public final class SetMutation extends Mutation {

  /**
   * The full new contents of the document; fields absent here are gone after the set.
   */
  public final ObjectValue value;

  /** Creates a new set mutation with the given key, value, precondition and field transforms. */
  public SetMutation(
      DocumentKey key,
      ObjectValue value,
      Precondition precondition,
      List<FieldTransform> fieldTransforms) {
    super(key, precondition, fieldTransforms);
    this.value = value;
  }

  /** Returns null: a set mutation has no field mask. */
  @Override
  public FieldMask getFieldMask() {
    return null;
  }

  @Override
  public FieldMask applyToLocalView(
      MutableDocument document,
      FieldMask maskWrapper,
      Timestamp localWriteTime) {
    verifyKeyMatches(document);

    // On a failed precondition the document is left untouched and the incoming mask is returned as
    // is.
    if (!precondition.isValidFor(document)) {
      return maskWrapper;
    }

    Map<FieldPath, Value> transformResults = computeTransformValues(localWriteTime, document);

    // Starts from this mutation's value, not the document's data, because a set replaces every
    // field.
    ObjectValue newData = new ObjectValue(value.getProto());

    newData.setAll(transformResults);
    document.convertToFoundDocument(document.version, newData);
    // Mark the document as carrying local mutations.
    document.documentState = 1;
    document.version = SnapshotVersion.NONE;

    // Null because the whole document was replaced, so no narrower mask applies.
    return null;
  }

  @Override
  public void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {
    // Unlike the local path, no precondition is checked here.
    verifyKeyMatches(document);
    ObjectValue newData = new ObjectValue(value.getProto());
    // Transform results here come from the server's acknowledgement.
    newData.setAll(computeTransformResults(document, mutationResult.transformResults));
    document.convertToFoundDocument(mutationResult.version, newData);
    document.documentState = 2;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SetMutation that = (SetMutation) o;
    return hasSameBase(that) && value.equals(that.value) && this.transforms.equals(that.transforms);
  }

  @Override
  public int hashCode() {
    int result = baseHashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "SetMutation{" + baseToString() + ", value=" + value + "}";
  }
}
