/*
 * Stores width, height, modifier and colors, and on invoke passes them to
 * StoryComposeUtils.SlidingIndicator along with the first argument cast to q_2.
 */
package app.layout;

import B8.e_2;
import app.story.compose.StoryComposeUtils;
import h0.q_2;
import h0.r_2;
import o8.o_2;
import p0.d_2;

public final class OverlayLambda implements e_2 {
    public final float width;
    public final float height;
    public final v0.r_2 modifier;
    public final d_2 colors;

    public OverlayLambda(float width, float height, v0.r_2 modifier, d_2 colors, int flags) {
        this.width = width;
        this.height = height;
        this.modifier = modifier;
        this.colors = colors;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        q_2 composer = (q_2) obj;
        Integer num = (Integer) obj2;
        num.intValue();
        // The constant 3505 is used on every call, whatever flags was given to the constructor,
        // since flags is not stored.
        int changed = r_2.H(3505);
        StoryComposeUtils.SlidingIndicator(this.width, this.height, this.modifier, this.colors, composer, changed);
        return o_2.a;
    }
}
