/*
 * Draws one Modifier through one of seven composables, chosen by a mode fixed at construction,
 * whenever the object is invoked as a Function2 of Composer and int. Modes 0 to 5 each have their
 * own target, and any other mode draws FirestoreExtKt.StatusRow.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.common.FirestoreExtKt;
import app.onboarding.OnboardingScreensKt;
import app.sections.SectionWidgets;
import app.widgets.CommonWidgets;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContextSwitchAction implements Function2 {
    public final int mode;
    public final Modifier context;

    /**
     * mode is taken from the last argument, not from the middle one.
     */
    public ContextSwitchAction(Modifier context, int i, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (mode) {
            case 0:
            OnboardingScreensKt.OnboardingBanner(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
            case 1:
            StoryWidgets.StoryBanner(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
            // Modes 2, 3 and 4 pass updateChangedFlags(7), while the others pass
            // updateChangedFlags(1). Keep each value with its target when moving cases.
            case 2:
            CommonWidgets.ContentBox(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(7));
            break;
            case 3:
            CommonWidgets.ContentRow(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(7));
            break;
            case 4:
            SectionWidgets.SectionBox(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(7));
            break;
            case 5:
            FirestoreExtKt.StatusBox(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
            // Reached for mode 6 and for any value outside 0 to 5.
            default:
            FirestoreExtKt.StatusRow(this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        }
    }
}
