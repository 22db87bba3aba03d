/*
 * Composable body that passes the same writer action to one of three control composables. Kind 0
 * uses StoryComposables.StoryControls, kind 1 uses StoryComposeUtils.PlayerControls, and any other
 * kind uses AboutScreenKt.AboutControls.
 */
package app.story3;

import androidx.compose.runtime.ComposerImpl;

import app.referral.ui.AboutScreenKt;
import app.story.compose.StoryComposeUtils;
import app.ui.story2.StoryComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ControlsContent implements Function2 {
    public final Function0 writer;
    public final int kind;

    public ControlsContent(Function0 function0, int i, int kind) {
        this.kind = kind;
        this.writer = function0;
    }

    /**
     * obj must be the ComposerImpl and obj2 a Number. Each branch hands the composer and the int
     * from h0.r_2.H(1) to its composable and returns Unit.
     */
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Number) obj2).intValue();
                StoryComposables.StoryControls(this.writer, (ComposerImpl) obj, h0.r_2.H(1));
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                StoryComposeUtils.PlayerControls(this.writer, (ComposerImpl) obj, h0.r_2.H(1));
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                AboutScreenKt.AboutControls(this.writer, (ComposerImpl) obj, h0.r_2.H(1));
                return Unit.INSTANCE;
        }
    }
}
