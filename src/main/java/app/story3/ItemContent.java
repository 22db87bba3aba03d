/*
 * Replays one of four composable calls with a stored content object, a modifier and a color. A
 * String goes to TextLabels.TextLabel, a p0.d_2 to StoryScreenKt.SeparatorCard, an X.q_2 to
 * M.d_2.a, and a c0.l to c0.g_2.a. Because the variant decides the cast, content of the wrong type
 * makes invoke throw ClassCastException. Each branch passes its own fixed literal through
 * h0.r_2.H.
 */
package app.story3;

import app.ui.TextLabels;

public final class ItemContent implements B8.e_2 {
    public final int variant;
    public final long color;
    public final Object content;
    public final v0.r_2 modifier;

    /**
     * General constructor. The variant comes from the last argument, and the int before it is not
     * stored.
     */
    public ItemContent(Object obj, v0.r_2 modifier, long j, int i, int i2) {
        this.variant = i2;
        this.content = obj;
        this.modifier = modifier;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                String str = (String) this.content;
                h0.q_2 composer = (h0.q_2) obj;
                ((Number) obj2).intValue();
                TextLabels.TextLabel(str, this.modifier, this.color, composer, h0.r_2.H(385));
                return o8.o_2.a;
            case 1:
                p0.d_2 composableLambda = (p0.d_2) this.content;
                h0.q_2 composer2 = (h0.q_2) obj;
                ((Number) obj2).intValue();
                StoryScreenKt.SeparatorCard(this.modifier, this.color, composableLambda, composer2, h0.r_2.H(3073));
                return o8.o_2.a;
            case 2:
                X.q_2 item = (X.q_2) this.content;
                h0.q_2 composer3 = (h0.q_2) obj;
                ((Number) obj2).intValue();
                M.d_2.a(item, this.modifier, this.color, composer3, h0.r_2.H(1));
                return o8.o_2.a;
            default:
                c0.l lVar = (c0.l) this.content;
                h0.q_2 composer4 = (h0.q_2) obj;
                ((Number) obj2).intValue();
                c0.g_2.a(lVar, this.color, this.modifier, composer4, h0.r_2.H(385));
                return o8.o_2.a;
        }
    }

    /**
     * Fixes variant 1, so content is always the p0.d_2 given here.
     */
    public ItemContent(v0.r_2 modifier, long j, p0.d_2 composableLambda, int i) {
        this.variant = 1;
        this.modifier = modifier;
        this.color = j;
        this.content = composableLambda;
    }

    /**
     * Fixes variant 3. The color comes before the modifier, the same order in which c0.g_2.a
     * receives them.
     */
    public ItemContent(c0.l lVar, long j, v0.r_2 modifier, int i) {
        this.variant = 3;
        this.content = lVar;
        this.color = j;
        this.modifier = modifier;
    }
}
