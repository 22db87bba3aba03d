/*
 * Turns a NumberPicker value change into an int for onSelected, ignoring the picker and the old
 * value.
 */
package app.layout;

import android.widget.NumberPicker;

import B8.c_2;
import p8.l;

import java.util.List;

public final class NumberPickerChangeListener implements NumberPicker.OnValueChangeListener {
    public final List items;
    public final int defaultValue;
    public final c_2 onSelected;

    /**
     * The parameter order differs from the field order: defaultValue, onSelected, then items.
     */
    public NumberPickerChangeListener(int defaultValue, c_2 onSelected, List items) {
        this.items = items;
        this.defaultValue = defaultValue;
        this.onSelected = onSelected;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Integer item = (Integer) l.P(newVal, items);
        int value = defaultValue;
        // When l.P yields null for newVal, defaultValue is sent instead.
        if (item != null) {
            value = item.intValue();
        }
        onSelected.invoke(value);
    }
}
