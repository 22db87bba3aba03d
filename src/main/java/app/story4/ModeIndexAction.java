/*
 * Pairs an index with a text and draws them through one of three composables picked by mode:
 * StoryOverlays.showLabeledText for 0, AboutScreenKt.NumberedItem for 1, and
 * AboutScreenKt.StepLabel otherwise.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.referral.ui.AboutScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeIndexAction implements Function2 {
    public final int mode;
    public final int index;
    public final String text;

    /**
     * mode is read from the fourth argument and text from the third.
     */
    public ModeIndexAction(int index, int i, String text, int mode) {
        this.mode = mode;
        this.index = index;
        this.text = text;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (mode) {
            case 0:
            StoryOverlays.showLabeledText(this.index, this.text, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
            case 1:
            // The two AboutScreenKt targets receive updateChangedFlags(7), while the overlay
            // receives updateChangedFlags(1).
            AboutScreenKt.NumberedItem(this.index, this.text, composer, RecomposeScopeImplKt.updateChangedFlags(7));
            break;
            default:
            AboutScreenKt.StepLabel(this.index, this.text, composer, RecomposeScopeImplKt.updateChangedFlags(7));
        }
    }
}
