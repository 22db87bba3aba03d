/*
 * Draws a tag chip by passing a label and two long values to StoryComposables.TagChip.
 */
package app.story5;

import app.ui.story2.StoryComposables;

public final class StoryTimestampLambda implements B8.e_2 {

    public final String label;

    public final long startTime;

    public final long endTime;

    /**
     * The changed argument isn't stored, so it has no effect on drawing.
     */
    public StoryTimestampLambda(String str, long start, long end, int changed) {
        label = str;
        startTime = start;
        endTime = end;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {

        h0.q_2 composer = (h0.q_2) p0;
        @SuppressWarnings("unused")
		int argInt= ((Integer) p1).intValue();

        // The value handed to h0.r_2.H is always the constant 0x1b1, whatever the caller passed.
        int changedFlags= h0.r_2.H(0x1b1);
        StoryComposables.TagChip(label, startTime, endTime, composer, changedFlags);
        return o8.o_2.a;
    }

}
