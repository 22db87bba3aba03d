/*
 * Replays one of two calls with the stored enabled, modifier and onClick: kind 0 calls
 * StoryComposeUtils.characterCard, and any other kind calls StoryScreens.storyEmptyState.
 */
package app.story5;

import app.story.compose.StoryComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContentLambda implements Function2 {

    public final int kind;
    public final boolean enabled;
    public final v0.r_2 modifier;
    public final Function0 onClick;

    public DialogContentLambda(boolean z, v0.r_2 modifier, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.enabled = z;
        this.modifier = modifier;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        h0.q_2 composer = (h0.q_2) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                // Both targets take the flags first, then onClick, the composer and modifier, with
                // enabled last, which is not the constructor's order. The flags are always
                // h0.r_2.H(1).
                StoryComposeUtils.characterCard(h0.r_2.H(1), this.onClick, composer, this.modifier, this.enabled);
                break;
            default:
                StoryScreens.storyEmptyState(h0.r_2.H(1), this.onClick, composer, this.modifier, this.enabled);
                break;
        }
        return Unit.INSTANCE;
    }
}
