/*
 * Draws a gap by calling the app.ui helper's Gap with the stored modifier, the two float offsets
 * and the flags.
 */
package app.story5;

import app.ui.MimelUiHelper;

public final class StoryIconLambda implements B8.e_2 {

    public final v0.r_2 modifier;

    public final float offsetX;

    public final float offsetY;

    public final int flags;

    public StoryIconLambda(v0.r_2 modifier, float offsetX, float offsetY, int changed) {
        this.modifier = modifier;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        flags = changed;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {
        h0.q_2 composer = (h0.q_2) p0;
        int argInt= ((Integer) p1).intValue();
        // Bit 0x1 is set on the stored flags before h0.r_2.H, so flags 0 reaches Gap as H(1).
        int i = h0.r_2.H(flags | 0x1);
        MimelUiHelper.Gap(modifier, offsetX, offsetY, composer, i);
        return o8.o_2.a;
    }

}
