/*
 * Replays a circle button call on invoke. Kind 0 calls IconButtons.SmallCircleButton with
 * r_2.H(3079), and any other kind calls LargeCircleButton with r_2.H(3073); both get the stored
 * onClick, modifier and shape and the first argument cast to q_2.
 */
package app.layout;

import B8.a_2;
import B8.e_2;
import H0.f_2;
import app.ui.IconButtons;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class ToggleLambda implements e_2 {
    public final a_2 onClick;
    public final v0.r_2 modifier;
    public final f_2 shape;
    public final int kind;

    /**
     * flags is accepted but not stored; the constants in invoke are used instead.
     */
    public ToggleLambda(a_2 onClick, v0.r_2 modifier, f_2 shape, int flags, int kind) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        q_2 composer = (q_2) obj;
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                num.intValue();
                int i = r_2.H(3079);
                IconButtons.SmallCircleButton(onClick, modifier, shape, composer, i);
                return o_2.a;
            default:
                num.intValue();
                int i2 = r_2.H(3073);
                IconButtons.LargeCircleButton(onClick, modifier, shape, composer, i2);
                return o_2.a;
        }
    }
}
