/*
 * Carries only a key and a precondition, with no value, transforms or field mask. Both apply
 * methods call Assert.fail, so it is never applied to a document, local or remote. Equality and
 * hashing rely only on the base key and precondition.
 */
package app.mutation;

import app.assertions.Assert;
import app.ui.Timestamp;

import app.model.DocumentKey;
import app.model.MutableDocument;

public final class VerifyMutation extends Mutation {

  public VerifyMutation(DocumentKey key, Precondition precondition) {
    super(key, precondition);
  }

  @Override
  public FieldMask applyToLocalView(MutableDocument document, FieldMask maskWrapper, Timestamp localWriteTime) {
    Assert.fail("VerifyMutation should only be used in Transactions.");
    // Reached only if Assert.fail returns; the throw lets the method end without a return value.
    throw null;
  }

  @Override
  public void applyToRemoteDocument(MutableDocument document, MutationResult mutationResult) {
    Assert.fail("VerifyMutation should only be used in Transactions.");
    throw null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VerifyMutation that = (VerifyMutation) o;
    return hasSameBase(that);
  }

  @Override
  public int hashCode() {
    return baseHashCode();
  }

  @Override
  public String toString() {
    return "VerifyMutation{" + baseToString() + "}";
  }

  @Override
  public FieldMask getFieldMask() {
    return null;
  }
}
