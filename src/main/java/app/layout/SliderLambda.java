/*
 * Captures the arguments of IconButtons.RoundIconButton and replays them on invoke. It casts the
 * first argument to q_2 and unboxes the second through Number before discarding it.
 */
package app.layout;

import B8.a_2;
import B8.e_2;
import H0.f_2;
import app.ui.IconButtons;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class SliderLambda implements e_2 {
    public final f_2 shape;
    public final a_2 onClick;
    public final v0.r_2 modifier;
    public final float width;
    public final float height;
    public final long color;
    public final long backgroundColor;
    public final int changed;
    public final int flags;

    public SliderLambda(f_2 shape, a_2 onClick, v0.r_2 modifier,
            float width, float height,
            long color, long backgroundColor, int changed, int flags) {
        this.shape = shape;
        this.onClick = onClick;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        q_2 composer = (q_2) o;
        ((Number) o2).intValue();
        // The two ints swap roles compared with the other lambdas here: changed gets its lowest
        // bit set and goes through r_2.H (for example, 8 becomes 9), while flags is forwarded last
        // as stored.
        int changed = r_2.H(this.changed | 1);
        IconButtons.RoundIconButton(
                this.shape, this.onClick, this.modifier,
                this.width, this.height, this.color,
                this.backgroundColor, composer, changed, this.flags);
        return o_2.a;
    }
}
