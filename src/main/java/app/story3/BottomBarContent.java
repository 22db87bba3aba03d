/*
 * Composable body chosen by kind. Kind 0 emits UiHelpers.BottomBar, and any other kind emits
 * StoryComposeUtils.ActionBar. Both get the same title, enabled flag and three actions held by the
 * instance. The composer arrives as the first invoke argument and the Int flags as the second, and
 * the result is always Unit.
 */
package app.story3;

import androidx.compose.runtime.ComposerImpl;

import app.ui.helpers.UiHelpers;
import app.story.compose.StoryComposeUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomBarContent implements Function2 {
    public final boolean enabled;
    public final String title;
    public final Function0 tertiaryAction;
    public final Function0 secondaryAction;
    public final Function0 primaryAction;
    public final int kind;

    public BottomBarContent(String str, boolean z, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.kind = i2;
        this.title = str;
        this.enabled = z;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.tertiaryAction = function03;
    }

    /**
     * obj2 must be a Number or the cast throws. Its value is read, but only the int from h0.r_2.H
     * goes on to the bar.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Object obj3 = obj2;
                ComposerImpl composer = (ComposerImpl) obj;
                ((Number) obj3).intValue();
                int i = h0.r_2.H(3457);
                UiHelpers.BottomBar(this.title, this.enabled, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer, i);
                break;
            default:
                Object obj4 = obj2;
                ComposerImpl composer2 = (ComposerImpl) obj;
                ((Number) obj4).intValue();
                int i2 = h0.r_2.H(1);
                StoryComposeUtils.ActionBar(this.title, this.enabled, this.primaryAction, this.secondaryAction, this.tertiaryAction, composer2, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
