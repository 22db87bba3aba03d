/*
 * Applies a masked field update to one document, both as an optimistic local write and again once
 * the server acknowledges it. Both apply paths check the key and the precondition first. They then
 * write the masked values from value and the transform results into the document's existing data.
 * Transform results are written last, so they win on any shared path. The local path clears the
 * version and returns a widened field mask. The remote path takes its version from the
 * MutationResult, and a failed precondition resets the document to empty data at that version.
 */
package app.mutation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.DocumentKey;
import app.model.FieldPath;
import app.model.MutableDocument;
import app.model.ObjectValue;
import app.model.SnapshotVersion;
import app.proto.Value;
import app.ui.Timestamp;

/** A mutation that modifies fields of the document using FieldPath values. */
public final class PatchMutation extends Mutation {
  /**
   * Only paths named in mask are copied out of this object by getPatchedValues, so any other
   * fields it holds never reach the document.
   */
  public final ObjectValue value;
  public final FieldMask mask;

  public PatchMutation(
      DocumentKey key, ObjectValue value, FieldMask mask, Precondition precondition) {
    // Delegates with a new, empty transform list.
    this(key, value, mask, precondition, new ArrayList<>());
  }

  public PatchMutation(
      DocumentKey key,
      ObjectValue value,
      FieldMask mask,
      Precondition precondition,
      List<FieldTransform> fieldTransforms) {
    super(key, precondition, fieldTransforms);
    this.value = value;
    this.mask = mask;
  }

  @Override
  public FieldMask applyToLocalView(MutableDocument document, FieldMask maskIfKnown, Timestamp localWriteTime) {
    verifyKeyMatches(document);

    // A failed precondition leaves the document as it is and hands back the caller's mask
    // unchanged, so fields already marked by earlier mutations stay marked.
    if (!precondition.isValidFor(document)) {
      return maskIfKnown;
    }

    // Transform values are computed before the patch is written, so each transform sees the
    // document's pre-patch field values.
    Map<FieldPath, Value> transformResults = computeTransformValues(localWriteTime, document);
    Map<FieldPath, Value> patchMap = getPatchedValues();

    // newData is the document's own data object, so setAll changes the document in place, and
    // convertToFoundDocument receives that same object.
    ObjectValue newData = document.data;
    newData.setAll(patchMap);
    newData.setAll(transformResults);
    document.convertToFoundDocument(document.version, document.data);
    // Mark the document as carrying local mutations.
    document.documentState = 1;
    // The version is set after the conversion, because convertToFoundDocument has just set it to
    // the old version.
    document.version = SnapshotVersion.NONE;

    // An unknown incoming mask stays unknown; a union is built only when the caller supplied one.
    if (maskIfKnown == null) {
      return null;
    }

    // Example: incoming {a}, own mask {b}, one transform on c gives {a, b, c}, and a path named
    // twice appears once in the HashSet.
    Set<FieldPath> mutatedFields = new HashSet<>(maskIfKnown.mask);
    mutatedFields.addAll(mask.mask);
    List<FieldPath> transformPaths = new ArrayList<>();
    for (FieldTransform transform : this.transforms)
      transformPaths.add(transform.fieldPath);
    mutatedFields.addAll(transformPaths);
    return new FieldMask(mutatedFields);
  }

  @Override
  public void applyToRemoteDocument(MutableDocument document, MutationResult result) {
    verifyKeyMatches(document);

    if (!precondition.isValidFor(document)) {
      // The precondition failed: the document becomes unknown at the result's version.
      document.version = result.version;
      document.documentType = 4;
      document.data = new ObjectValue();
      document.documentState = 2;
      return;
    }

    // Uses the transform results sent back in the server's result, not the local write time.
    Map<FieldPath, Value> transformResults =
        computeTransformResults(document, result.transformResults);

    ObjectValue newData = document.data;
    newData.setAll(getPatchedValues());
    newData.setAll(transformResults);
    document.convertToFoundDocument(result.version, newData);
    document.documentState = 2;
  }

  /** Gets the field mask of this mutation. */
  @Override
  public FieldMask getFieldMask() {
    return mask;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PatchMutation that = (PatchMutation) o;
    return hasSameBase(that) && value.equals(that.value) && this.transforms.equals(that.transforms);
  }

  @Override
  public int hashCode() {
    int result = baseHashCode();
    result = 31 * result + value.hashCode();
    return result;
  }

  /**
   * Returns a map of FieldPaths to Values that should be used to patch the document. Only patches
   * values listed in the mask.
   */
  public HashMap<FieldPath, Value> getPatchedValues() {
    HashMap<FieldPath, Value> result = new HashMap<>();
    // An empty path is skipped, and every other masked path gets whatever value.get returns for
    // it.
    for (FieldPath fieldPath : mask.mask) {
      if (!fieldPath.isEmpty()) {
        result.put(fieldPath, value.get(fieldPath));
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return "PatchMutation{" + baseToString() + ", mask=" + mask + ", value=" + value + "}";
  }
}
