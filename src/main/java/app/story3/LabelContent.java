/*
 * Captures the arguments of StoryScreenKt.IconButtonRow (an int, a label, a B8.c_2 callback, a
 * count, a float, an enabled flag, an alignment and two longs) and replays that call on invoke
 * with the given composer. changedFlags has bit 0 set and goes through h0.r_2.H, defaultMask is
 * forwarded as stored, and the second invoke argument is discarded.
 */
package app.story3;

public final class LabelContent implements B8.e_2 {
    public final int iconRes;
    public final String label;
    public final B8.c_2 $text;
    public final int count;
    public final float $alpha;
    public final boolean $enabled;
    public final L.d_2 alignment;
    public final long $startOffset;
    public final long $endOffset;
    public final int changedFlags;
    public final int defaultMask;

    public LabelContent(int i, String str, B8.c_2 function1, int i2, float f, boolean z, L.d_2 alignmentValue, long j, long j2, int i3, int i4) {
        this.iconRes = i;
        this.label = str;
        this.$text = function1;
        this.count = i2;
        this.$alpha = f;
        this.$enabled = z;
        this.alignment = alignmentValue;
        this.$startOffset = j;
        this.$endOffset = j2;
        this.changedFlags = i3;
        this.defaultMask = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        int changedFlags = h0.r_2.H(this.changedFlags | 1);
        StoryScreenKt.IconButtonRow(this.iconRes, this.label, this.$text, this.count, this.$alpha, this.$enabled, this.alignment, this.$startOffset, this.$endOffset, composer, changedFlags, this.defaultMask);
        return o8.o_2.a;
    }
}
