/*
 * Holds the arguments for StoryComposables.StoryLabel and replays them when invoked. The first
 * invoke argument is cast to q_2 and the second is unboxed and discarded. flags goes through r_2.H
 * with its lowest bit set, and changed is passed unchanged.
 */
package app.layout;

import B8.a_2;
import B8.e_2;
import app.story.ui.StoryComposables;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class ChipLambda implements e_2 {
    public final String text;
    public final boolean enabled;
    public final a_2 onClick;
    public final boolean selected;
    public final int flags;
    public final int changed;

    public ChipLambda(String text, boolean enabled, a_2 onClick, boolean selected,
                      int flags, int changed) {
        this.text = text;
        this.enabled = enabled;
        this.onClick = onClick;
        this.selected = selected;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        q_2 composer = (q_2) o;
        ((Integer) o2).intValue();
        // For example, flags 4 becomes 5, and an odd flags value stays the same.
        int changed = r_2.H(this.flags | 1);
        StoryComposables.StoryLabel(
                this.text, this.enabled, this.onClick, this.selected,
                composer, changed, this.changed);
        return o_2.a;
    }
}
