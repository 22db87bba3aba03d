/*
 * Builds an Android NumberPicker on demand from a Context, acting as a (Context) -> NumberPicker
 * factory. The picker's values are indices into items and each one is displayed as its item's
 * integer text. It starts at selectedIndex and reports changes through a NumberPickerListener that
 * holds items and the onChange state. Variant 0 also removes the selection divider.
 */
package app.onboarding

import android.content.Context
import android.widget.NumberPicker
import androidx.compose.runtime.MutableState

class NumberPickerFactory(
    private val items: List<Number>,
    private val selectedIndex: Int,
    private val onChange: MutableState<Int?>,
    private val variant: Int
) : (Context) -> NumberPicker
{

    override fun invoke(
        context: Context
    ): NumberPicker {
        return NumberPicker(context).apply {

            minValue = 0
            // The range runs over item indices, so the picker value never names an item directly.
            maxValue = items.size - 1

            // toInt truncates, so an item of 2.7 is shown as "2", and the array has one entry per
            // index in the range.
            displayedValues = items
                .map { it.toInt().toString() }
                .toTypedArray()

            value = selectedIndex

            when (variant) {

                0 -> {
                    setOnValueChangedListener(NumberPickerListener(items, onChange, 0))

                    // Only variant 0 hides the divider; any other variant keeps it and passes 1 to
                    // the listener.
                    setSelectionDividerHeight(0)
                }

                else -> setOnValueChangedListener(NumberPickerListener(items, onChange, 1))
            }
        }
    }
}
