/*
 * Holds the arguments of one of four composable calls so they can be run later as a two-argument
 * function taking the composer and a change flag. The kind chooses which composable runs and how
 * the shared fields are cast back. Depending on the kind, text, callback and action hold strings,
 * lists, an icon or functions. Each constructor fixes its kind and ignores its changed argument.
 */
package app.dream;

import app.story3.StoryScreenKt;
import app.ui.screens.ComposeScreens;
import app.ui.story.StoryUiHelpers;
import app.ui.story2.StoryComposables;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ToggleChipContent implements Function2 {

    /** discriminator */
    public final int kind;

    /**
     * The meaning depends on kind. text is a String for kinds 0 to 2 and a List for kind 3.
     * callback is a String, a Function1, an icon or a List.
     */
    public final Object text, callback;
    public final boolean flag;
    public final Function action;

    // kind=0: title, code, flag, Function0 action
    // kind=3: two lists, flag, Function1 action
    public ToggleChipContent(Object text, Object callback, boolean flag, Function action, int changed, int kind) {
        // Kinds 0 and 3 share this constructor. Any other kind value given here also runs the
        // ProductList branch.
        this.kind     = kind;
        this.text     = text;
        this.callback = callback;
        this.flag     = flag;
        this.action   = action;
    }

    // kind=1
    public ToggleChipContent(boolean showCbd, String sectionTitle, Function1 onGetMoreClick, Function1 onUseProfile, int changed) {
        this.kind     = 1;
        this.flag     = showCbd;
        this.text     = sectionTitle;
        this.callback = onGetMoreClick;
        this.action   = onUseProfile;
    }

    // kind=2
    public ToggleChipContent(String label, boolean selected, H0.f_2 icon, Function0 onClick, int changed) {
        this.kind     = 2;
        this.text     = label;
        this.flag     = selected;
        this.callback = icon;
        this.action   = onClick;
    }

    @Override
    public final Object invoke(Object input, Object param) {
        switch (kind) {
            case 0: {
                // The change flag is read only to check that param is an Integer, and every branch
                // passes H(1) instead of it.
                int ignored = ((Integer) param).intValue();
                StoryUiHelpers.showReferralBanner((String) text, (String) callback, flag, (Function0) action,
                        (h0.q_2) input, h0.r_2.H(1));
                break;
            }
            case 1: {
                int ignored = ((Integer) param).intValue();
                StoryScreenKt.ProfileSection(flag, (String) text, (Function1) callback, (Function1) action,
                        (h0.q_2) input, h0.r_2.H(1));
                break;
            }
            case 2: {
                int ignored = ((Integer) param).intValue();
                ComposeScreens.IconChip((String) text, flag, (H0.f_2) callback, (Function0) action,
                        (h0.q_2) input, h0.r_2.H(1));
                break;
            }
            // Handles kind 3 and any value not matched above.
            default: {
                int ignored = ((Integer) param).intValue();
                StoryComposables.ProductList((List) text, (List) callback, flag, (Function1) action,
                        (h0.q_2) input, h0.r_2.H(1));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
