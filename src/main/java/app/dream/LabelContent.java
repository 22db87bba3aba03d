/*
 * Draws a single string through U2_2.b as the content of a composable slot, with the kind chosen
 * at construction picking the styling. Most kinds draw the text as given with default arguments.
 * Kinds 2 and 10 first format it into a string resource, kinds 1, 5 and 6 derive a text style, and
 * kind 12 applies a fixed label colour. Every kind first tests the change flags and may call W()
 * on the composer instead of drawing. The second argument must be a Number and the first the
 * composer, or the casts throw.
 */
package app.dream;

import app.character.TextUtils2;
import app.theme.AppColors;
import app.ui.helpers.UiHelpers;
import E.I0_2;
import e0.U2_2;
import e0.p3_2;
import e0.q3_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {

    public final int kind;
    /**
     * Shared by all kinds. Kinds 2 and 10 pass it as the single format argument instead of showing
     * it directly.
     */
    public final String text;

    public LabelContent(String str, int i) {
        kind = i;
        text = str;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                int compositionParameter = ((Number) obj).intValue();
                h0.q_2 labelColor = (h0.q_2) object;
                // When the low two bits of the flags equal 2 and F() returns true, W() is called
                // and nothing is drawn. For example, flags 6 give 6 & 3 = 2, so the F() result
                // decides, while flags 1 or 0 always draw.
                if ((compositionParameter & 3) == 2 && labelColor.F()) {
                    labelColor.W();
                } else {
                    // Only the text and composer are supplied, and every other argument is zero,
                    // false or null.
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, labelColor, 0, 0, 262142);
                }
                return unit;
            }
            case 1: {
                int composerChanged = ((Number) obj).intValue();
                h0.q_2 helperText = (h0.q_2) object;
                if ((composerChanged & 3) == 2 && helperText.F()) {
                    helperText.W();
                } else {
                    // Reads field h of the p3_2 value returned by j(q3_2.a), then copies it with
                    // j1.t_2.y in one argument before passing it as the style.
                    f1.N_2 bodySmall = ((p3_2) helperText.j(q3_2.a)).h;
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, f1.N_2.a(bodySmall, 0L, 0L, j1.t_2.y, null, 0L, 0L, null, null, 16777211),
                            helperText, 0, 0, 131070);
                }
                return unit;
            }
            case 2: {
                int compositionParameter2 = ((Number) obj).intValue();
                h0.q_2 titleText = (h0.q_2) object;
                if ((compositionParameter2 & 3) == 2 && titleText.F()) {
                    titleText.W();
                } else {
                    // The drawn string is the formatted resource with text as its only argument,
                    // not text itself.
                    U2_2.b(UiHelpers.getFormattedStringResource(2131886153,
                            new Object[]{text}, titleText), null, 0L, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, null, titleText, 0, 0, 262142);
                }
                return unit;
            }
            case 3: {
                int changed = ((Number) obj).intValue();
                h0.q_2 statusText = (h0.q_2) object;
                // Kinds 3, 4, 7, 8, 9 and 11 run the same check and draw the text unchanged with
                // defaults. Only the local names differ.
                if ((changed & 3) == 2 && statusText.F()) {
                    statusText.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, statusText, 0, 0, 262142);
                }
                return unit;
            }
            case 4: {
                int changed = ((Number) obj).intValue();
                h0.q_2 composer = (h0.q_2) object;
                if ((changed & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, composer, 0, 0, 262142);
                }
                return unit;
            }
            case 5: {
                int changed = ((Number) obj).intValue();
                h0.q_2 captionText = (h0.q_2) object;
                if ((changed & 3) == 2 && captionText.F()) {
                    captionText.W();
                } else {
                    f1.N_2 captionStyle = ((p3_2) captionText.j(q3_2.a)).k;
                    // Unlike kinds 0 to 4, a colour goes in the third argument, and 384 is passed
                    // in the flags position after the composer.
                    long hint = C0.x_2.d(4290886854L);
                    U2_2.b(text, null, hint, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null,
                            f1.N_2.a(captionStyle, 0L, e.f_2.l(15), null, null, 0L, 0L, null, null, 16777213),
                            captionText, 384, 0, 131066);
                }
                return unit;
            }
            case 6: {
                int selected = ((Number) obj).intValue();
                h0.q_2 optionText = (h0.q_2) object;
                if ((selected & 3) == 2 && optionText.F()) {
                    optionText.W();
                } else {
                    J8.g_2 cbdRegex = TextUtils2.bracketPattern;
                    // The text is normalised by TextUtils2.normalizeText before drawing, so the
                    // displayed string can differ from the stored one.
                    String displayText = TextUtils2.normalizeText(text);
                    long textColor = C0.q_2.d;
                    // This style is built anew on every draw instead of being read from the
                    // composer.
                    f1.N_2 heading5 = new f1.N_2(0L, e.f_2.l(14), null,
                            new j1.p_2(1), null, 0L, null, 0, e.f_2.l(18),
                            new f1.w_2(), new q1.i_2(q1.f_2.b, 17, 0), 15073269);
                    // Only kind 6 passes a modifier in the second argument, and every other kind
                    // leaves it null.
                    U2_2.b(displayText,
                            E.f_2.B(I0_2.d(v0.o_2.a, 1.0F), 4, 0.0F, 2),
                            textColor, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, heading5, optionText, 432, 0, 131064);
                }
                return unit;
            }
            case 7: {
                int changed = ((Number) obj).intValue();
                h0.q_2 footerText = (h0.q_2) object;
                if ((changed & 3) == 2 && footerText.F()) {
                    footerText.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, footerText, 0, 0, 262142);
                }
                return unit;
            }
            case 8: {
                int changed = ((Number) obj).intValue();
                h0.q_2 subtitle = (h0.q_2) object;
                if ((changed & 3) == 2 && subtitle.F()) {
                    subtitle.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, subtitle, 0, 0, 262142);
                }
                return unit;
            }
            case 9: {
                int changed = ((Number) obj).intValue();
                h0.q_2 statusMessage = (h0.q_2) object;
                if ((changed & 3) == 2 && statusMessage.F()) {
                    statusMessage.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, statusMessage, 0, 0, 262142);
                }
                return unit;
            }
            case 10: {
                int changedFlags = ((Number) obj).intValue();
                h0.q_2 placeholderText = (h0.q_2) object;
                if ((changedFlags & 3) == 2 && placeholderText.F()) {
                    placeholderText.W();
                } else {
                    // Like kind 2, the text becomes the single argument of a formatted string
                    // resource, here a different resource id.
                    U2_2.b(UiHelpers.getFormattedStringResource(2131887125,
                            new Object[]{text}, placeholderText), null, 0L, 0L, null, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, null, placeholderText, 0, 0, 262142);
                }
                return unit;
            }
            case 11: {
                int changed = ((Number) obj).intValue();
                h0.q_2 statusText2 = (h0.q_2) object;
                if ((changed & 3) == 2 && statusText2.F()) {
                    statusText2.W();
                } else {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, statusText2, 0, 0, 262142);
                }
                return unit;
            }
            case 12: {
                int changed = ((Number) obj).intValue();
                h0.q_2 labelColor = (h0.q_2) object;
                if ((changed & 3) == 2 && labelColor.F()) {
                    labelColor.W();
                } else {
                    // Draws the text unchanged but in AppColors.labelTextColor, with 384 in the
                    // flags position as in kind 5.
                    U2_2.b(text, null, AppColors.labelTextColor, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, labelColor, 384, 0, 262138);
                }
                return unit;
            }
            default: {
                int changed = ((Number) obj).intValue();
                h0.q_2 composer = (h0.q_2) object;
                // The default kind checks the flags through T instead. It draws when T returns
                // true and calls W() otherwise. T receives bit 0 of the flags and whether the low
                // two bits differ from 2.
                if (composer.T(1 & changed, (changed & 3) != 2)) {
                    U2_2.b(text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, null, composer, 0, 0, 262142);
                } else {
                    composer.W();
                }
                return unit;
            }
        }
    }
}
