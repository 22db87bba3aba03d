/*
 * Two-argument callback that renders a list with the stored click and item callbacks, choosing
 * ItemList or OptionList by which constructor built it.
 */
package app.story3;

import B8.a_2;
import B8.c_2;
import B8.e_2;
import app.ui.MimelUiHelper;
import app.ui.helpers.UiHelpers;
import h0.q_2;
import h0.r_2;
import java.util.List;
import o8.o_2;

public final class DelegatedRenderLambda implements e_2 {

    public final int kind;
    public final List items;
    public final a_2 onClick;
    public final c_2 action;
    public final int flags;

    /**
     * Parameter order alone picks the kind: the c_2 before the a_2 gives kind 0, the reverse in
     * the next constructor gives kind 1.
     */
    public DelegatedRenderLambda(List items, c_2 action, a_2 onClick, int flags) {
        this.kind = 0;
        this.items = items;
        this.action = action;
        this.onClick = onClick;
        this.flags = flags;
    }

    public DelegatedRenderLambda(List items, a_2 onClick, c_2 action, int flags) {
        this.kind = 1;
        this.items = items;
        this.onClick = onClick;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        ((Integer) o2).intValue();
        q_2 composer = (q_2) o1;
        switch (kind) {
            case 0:
                // The stored flags get their low bit set, e.g. 4 becomes 5, and the list goes
                // last.
                MimelUiHelper.ItemList(r_2.H(flags | 1), onClick, action, composer, items);
                return o_2.a;
            default:
                UiHelpers.OptionList(r_2.H(flags | 1), onClick, action, composer, items);
                return o_2.a;
        }
    }
}
