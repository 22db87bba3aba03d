/*
 * A one-argument function whose behaviour is fixed by the opcode given at construction. Opcode 0
 * is a predicate that checks a PendingTransaction's id against value and returns a Boolean. Every
 * other opcode writes value into a SemanticsReceiver under some key and returns Unit.
 */
package app.story2

import com.obneren.mimel.core.models.PendingTransaction
import semantics.MarkerData
import semantics.SemanticsKeys
import semantics.SemanticsReceiver
import semantics.SemanticsSetters

class OfferwallFieldWriter(
  private val value: String,
  private val opcode: Int
) : Function1<Any?, Any?> {
  /**
   * p1 is cast to whatever type the opcode expects, so passing the wrong type throws
   * ClassCastException.
   */
  override operator fun invoke(p1: Any?): Any? {
    var result: Any?
    when (this.opcode) {
      0 -> {
        result = (p1 as PendingTransaction).id == this.value
      }
      1 -> {
        SemanticsSetters.setText(p1 as SemanticsReceiver, this.value)
        return Unit
      }
      2 -> {
        val receiver = p1 as SemanticsReceiver
        receiver.set(SemanticsKeys.PrimaryText, this.value)
        return Unit
      }
      3 -> {
        val receiver = p1 as SemanticsReceiver
        SemanticsSetters.setText(
          receiver,
          this.value
        )
        SemanticsSetters.setType(
          receiver,
          5
        )
        return Unit
      }
      4 -> {
        val receiver = p1 as SemanticsReceiver
        receiver.set(SemanticsKeys.PrimaryText, this.value)
        // Besides the text, this also resets FloatValue to 0.0f.
        receiver.set(SemanticsKeys.FloatValue, 0.0f)
        return Unit
      }
      5 -> {
        val receiver = p1 as SemanticsReceiver
        receiver.set(SemanticsKeys.Marker, MarkerData())
        receiver.set(SemanticsKeys.PrimaryText, this.value)
        return Unit
      }
      else -> {
        val receiver = p1 as SemanticsReceiver
        receiver.set(SemanticsKeys.SecondaryText, this.value)
        return Unit
      }
    }
    // Only opcode 0 gets here; the other branches return Unit directly.
    return result
  }
}
