/*
 * Two-argument callback that draws a label with a checked state, using RequiredFieldLabel for kind
 * 0 and renderLabel for every other kind.
 */
package app.story3;

import B8.e_2;
import app.icons.IconResources;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class LabelledToggleLambda implements e_2 {

    public final int kind;
    public final String label;
    public final boolean checked;
    public final int flags;

    public LabelledToggleLambda(boolean checked, String label, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.checked = checked;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // A null second argument throws NullPointerException before either branch runs; both
        // branches set the low bit of the stored flags.
        flags.getClass();
        switch (kind) {
            case 0:
                StoryScreenKt.RequiredFieldLabel(label, checked, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            default:
                IconResources.renderLabel(label, checked, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
        }
    }
}
