/*
 * Writes a value arriving through a one-argument callback into a single state holder, with kind,
 * fixed at construction, choosing how the value is cast and transformed. Most kinds store the cast
 * value unchanged. Kinds 8 and 9 toggle a Set entry, kind 21 removes a list index, kind 12
 * normalizes text, kind 27 packs two 32-bit halves into one Long, and kind 3 reads the lower half
 * back. Every cast targets a non-null type, so a null or mismatched value throws instead of
 * writing.
 */
package app.story4

import android.graphics.drawable.Drawable
import app.selection.SelectedOption
import com.obneren.mimel.core.models.domain.StoryCharacter
import java.util.Locale

/** Shared state callback; [kind] selects how the incoming value is written into [state]. */
class StateSetter(
    val kind: Int,
    val state: h0.W_2
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                state.setValue(value as String)
            }
            1 -> {
                val selectedIndex = value as Int
                state.setValue(selectedIndex)
            }
            2 -> {
                val character = value as StoryCharacter
                state.setValue(character)
            }
            3 -> {
                // Lower 32 bits of the packed size value.
                val height = ((value as r1.l).a and 0xffffffffL).toInt()
                state.setValue(height)
            }
            4 -> {
                val tab = value as String
                state.setValue(tab)
            }
            5 -> {
                val copy = value as SelectedOption
                state.setValue(copy)
            }
            6 -> {
                val moodIndex = value as Int
                state.setValue(moodIndex)
            }
            7 -> {
                val selectedId = value as String
                state.setValue(selectedId)
            }
            8 -> {
                val tag = value as String
                @Suppress("UNCHECKED_CAST")
                val tags = state.getValue() as Set<String>
                // Toggles membership and always writes a new set. With {"a"}, tag "a" writes {}
                // and tag "b" writes {"a", "b"}.
                state.setValue(if (tags.contains(tag)) tags - tag else tags + tag)
            }
            9 -> {
                val id = value as String
                @Suppress("UNCHECKED_CAST")
                val ids = state.getValue() as Set<String>
                state.setValue(if (ids.contains(id)) ids - id else ids + id)
            }
            10 -> {
                val tab = value as String
                state.setValue(tab)
            }
            11 -> {
                state.setValue(value as String)
            }
            12 -> {
                val input = value as String
                // Locale.US keeps the result independent of the device locale, so " ab1 " becomes
                // "AB1" everywhere.
                state.setValue(input.trim().uppercase(Locale.US))
            }
            13 -> {
                state.setValue(value as S0.w_2)
            }
            14 -> {
                state.setValue(value as S0.w_2)
            }
            15 -> {
                val focusState = value as A0.A_2
                // The value must also be an A0.B, or the second cast throws. What gets stored is
                // the result of b(), not the value itself.
                state.setValue((focusState as A0.B).b())
            }
            16 -> {
                state.setValue(value as String)
            }
            17 -> {
                state.setValue(value as List<*>)
            }
            18 -> {
                state.setValue(value as Boolean)
            }
            19 -> {
                state.setValue(value as String)
            }
            20 -> {
                state.setValue(value as String)
            }
            21 -> {
                val imageIndex = value as Int
                // A copy of the stored list is edited, so an out-of-range index still writes an
                // unchanged copy. Index 1 on [x, y, z] writes [x, z].
                val updatedImages = (state.getValue() as List<*>).toMutableList()
                if (imageIndex in updatedImages.indices) {
                    updatedImages.removeAt(imageIndex)
                }
                state.setValue(updatedImages)
            }
            22 -> {
                state.setValue(value as String)
            }
            23 -> {
                state.setValue(value as String)
            }
            24 -> {
                val focusState = value as A0.A_2
                state.setValue((focusState as A0.B).b())
            }
            25 -> {
                state.setValue(value as Boolean)
            }
            26 -> {
                state.setValue(value as S0.w_2)
            }
            27 -> {
                val success = value as v3.h_2
                val drawable: Drawable = success.b.a
                val width = drawable.getIntrinsicWidth()
                val height = drawable.getIntrinsicHeight()
                // Android reports -1 for a missing intrinsic size, so such a drawable, or one with
                // a zero side, leaves state untouched. 300 by 200 is stored as (300 shl 32) or
                // 200.
                if (width > 0 && height > 0) {
                    // Width in the upper 32 bits, height in the lower 32 bits.
                    state.setValue(r1.l((width.toLong() shl 32) or (height.toLong() and 0xffffffffL)))
                }
            }
            28 -> {
                state.setValue(value as String)
            }
            else -> {
                // Any kind outside 0 to 28, including negative kinds, ends here and requires an
                // X.D_2.
                state.setValue(value as X.D_2)
            }
        }
    }
}
