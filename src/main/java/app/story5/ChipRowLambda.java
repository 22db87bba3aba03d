/*
 * Stores the arguments for UiHelpers.chipRow and calls it again when invoked with a composer. The
 * flags are changed with bit 0 set, and defaults is passed last, after them.
 */
package app.story5;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.helpers.UiHelpers;

public final class ChipRowLambda implements Function2 {

    public final int value;

    public final String label;

    public final Function1 onValueChange;

    public final int option;

    public final Integer optionalValue;

    public final int flags;

    public final int changed;

    public final int defaults;

    /**
     * Parameters map by position: i4 becomes flags and goes to chipRow as a plain argument, i5
     * becomes changed and only feeds the flag word, and i6 becomes defaults.
     */
    public ChipRowLambda(int i, String str, Function1 function1, int i2, Integer num, int i4, int i5, int i6) {
        this.value = i;
        this.label = str;
        this.onValueChange = function1;
        this.option = i2;
        this.optionalValue = num;
        this.flags = i4;
        this.changed = i5;
        this.defaults = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Integer) obj2).getClass();
        // For example, changed 4 becomes 5, and changed 5 stays 5, before h0.r_2.H.
        int changedFlags = h0.r_2.H(this.changed | 1);
        UiHelpers.chipRow(this.value, this.label, this.onValueChange, this.option, this.optionalValue, this.flags, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
