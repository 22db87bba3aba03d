/*
 * Draws a single line of text in one of three variants. Variant 0 shows a string resource in
 * AppColors.textPrimary, with a style built from the theme through f1.N_2.a and e.f_2.l(14).
 * Variant 1 shows a formatted string with the stored integer as its argument, and any other
 * variant shows a plain string resource. Each branch first checks the second argument and
 * composer.F(); when that check passes, it calls composer.W() and draws nothing.
 */
package app.story3;

import app.ui.helpers.UiHelpers;
import app.ui.theme.AppColors;
import e0.U2_2;
import e0.p3_2;
import e0.q3_2;

public final class ScreenTitleContent implements B8.e_2 {
    public final int variant;
    public final int value;

    /**
     * The value comes first and the variant second, the reverse of the field order.
     */
    public ScreenTitleContent(int i, int i2) {
        this.variant = i2;
        this.value = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                h0.q_2 composer = (h0.q_2) obj;
                // Text is skipped only when the low two bits of the second argument equal 2 and
                // composer.F() also returns true.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    String stringResource = UiHelpers.getStringResource(this.value, composer);
                    U2_2.b(stringResource, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, f1.N_2.a(((p3_2) composer.j(q3_2.a)).k, 0L, e.f_2.l(14), null, null, 0L, 0L, null, null, 16777213), composer, 0, 0, 131066);
                }
                return o8.o_2.a;
            case 1:
                h0.q_2 composer2 = (h0.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.F()) {
                    composer2.W();
                } else {
                    // Here value is a format argument rather than a resource id; the resource id
                    // is the literal.
                    U2_2.b(UiHelpers.getFormattedStringResource(2131887492, new Object[]{Integer.valueOf(this.value)}, composer2), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
                }
                return o8.o_2.a;
            default:
                h0.q_2 composer3 = (h0.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.F()) {
                    composer3.W();
                } else {
                    U2_2.b(UiHelpers.getStringResource(this.value, composer3), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 262142);
                }
                return o8.o_2.a;
        }
    }
}
