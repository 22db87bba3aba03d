/*
 * Turns a NumberPicker position into a number. The new index selects an entry of values, and that
 * entry's int value is stored in state. Both kind branches do the same thing.
 */
package app.onboarding;

import android.widget.NumberPicker;

import androidx.compose.runtime.MutableState;

import java.util.List;

public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
   public final int kind;
   public final List values;
   public final MutableState state;

   public NumberPickerListener(List values, MutableState state, int kind) {
      this.kind = kind;
      this.values = values;
      this.state = state;
   }

   @Override
   public final void onValueChange(NumberPicker picker, int oldIndex, int newIndex) {
      switch (this.kind) {
         case 0: {
            // newIndex is used directly as the list index, so it must lie within values; an entry
            // such as 3.7 is truncated to 3.
            Integer value = ((Number) this.values.get(newIndex)).intValue();
            this.state.setValue(value);
            return;
         }
         default: {
            Integer value = ((Number) this.values.get(newIndex)).intValue();
            this.state.setValue(value);
            return;
         }
      }
   }
}
