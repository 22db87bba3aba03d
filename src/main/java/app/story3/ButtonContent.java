/*
 * Captures every argument of StoryScreenKt.TextFieldWithLabel and replays the call when invoked
 * with a composer. The text, callback, label, float sizes, flags, colors and the k1.D_2 and M.V_2
 * values are passed in the order the constructor received them. The second invoke argument is read
 * as a Number and discarded.
 */
package app.story3;

public final class ButtonContent implements B8.e_2 {
    public final String $text;
    public final B8.c_2 onChange;
    public final String label;
    public final float size;
    public final boolean enabled;
    public final L.d_2 alignment;
    public final long textColor;
    public final long backgroundColor;
    public final float width;
    public final float height;
    public final k1.D_2 input;
    public final M.V_2 style;
    public final int changedFlags;
    public final int defaultMask;

    public ButtonContent(String str, B8.c_2 function1, String str2, float f, boolean z, L.d_2 alignmentValue, long j, long j2, float f2, float f3, k1.D_2 input, M.V_2 style, int i, int i2) {
        this.$text = str;
        this.onChange = function1;
        this.label = str2;
        this.size = f;
        this.enabled = z;
        this.alignment = alignmentValue;
        this.textColor = j;
        this.backgroundColor = j2;
        this.width = f2;
        this.height = f3;
        this.input = input;
        this.style = style;
        this.changedFlags = i;
        this.defaultMask = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        // Only changedFlags is adjusted, by setting bit 0 and passing the result through h0.r_2.H;
        // defaultMask is forwarded unchanged on every call.
        StoryScreenKt.TextFieldWithLabel(this.$text, this.onChange, this.label, this.size, this.enabled, this.alignment, this.textColor, this.backgroundColor, this.width, this.height, this.input, this.style, composer, h0.r_2.H(this.changedFlags | 1), this.defaultMask);
        return o8.o_2.a;
    }
}
