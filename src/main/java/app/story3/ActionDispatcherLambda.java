/*
 * Two-argument callback that renders one of eight composables chosen by kind, passing the stored
 * callback, the first argument cast to q_2 and a value built from the stored flags.
 */
package app.story3;

import B8.a_2;
import B8.e_2;
import app.icons.IconResources;
import app.profile.ProfileScreenKt;
import app.ui.MimelUiHelper;
import app.ui.story2.StoryComposables;
import app.story.compose.StoryComposeUtils;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class ActionDispatcherLambda implements e_2 {

    public final int kind;
    public final int flags;
    public final a_2 callback;

    /**
     * Both constructors set the same three fields; they differ only in argument order.
     */
    public ActionDispatcherLambda(int flags, int index, int kind, a_2 callback) {
        this.kind = kind;
        this.flags = flags;
        this.callback = callback;
    }

    public ActionDispatcherLambda(a_2 callback, int flags, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                ((Integer) flags).intValue();
                // Setting the low bit keeps the other bits of the stored value, e.g. a stored 6
                // becomes 6 | 1 = 7 before r_2.H.
                StoryScreenKt.ActionButton(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            case 1:
                ((Integer) flags).intValue();
                StoryScreenKt.EmptyCastHint(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            case 2:
                flags.getClass();
                // Cases 2 and 6 pass the stored flags as a leading argument and use fixed values
                // for r_2.H instead.
                MimelUiHelper.IndexedCallbackButton(this.flags, callback, (q_2) composer, r_2.H(49));
                return o_2.a;
            case 3:
                ((Integer) flags).intValue();
                MimelUiHelper.CallbackButton(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            case 4:
                ((Integer) flags).intValue();
                ProfileScreenKt.DropHistorySection(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            case 5:
                ((Integer) flags).intValue();
                StoryComposeUtils.DeleteAccountSection(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
            case 6:
                flags.getClass();
                StoryComposables.showCountBadge(this.flags, callback, (q_2) composer, r_2.H(1));
                return o_2.a;
            // Any kind other than 0 to 6, negative values included, falls through to renderIcon.
            default:
                ((Integer) flags).intValue();
                IconResources.renderIcon(callback, (q_2) composer, r_2.H(this.flags | 1));
                return o_2.a;
        }
    }
}
