/*
 * A placement callback that places every entry of two lists into a scope: first items, then
 * extraItems. The scope's field a is set to true before placement and reset to false afterwards.
 * Variant 0 casts each entry to MeasuredItem and calls place. Any other variant casts each entry
 * to H.o_2 and calls a. After placing, both branches read state and return Unit.
 */
package app.scene;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class PlacementBlock implements Function1 {

    public final int variant;
    public final h0.W_2 state;
    public final ArrayList items;
    public final Object extraItems;

    /**
     * extraItems must be a List. It is stored as an Object and cast back to List in invoke, and a
     * null value would fail when its size is read.
     */
    public PlacementBlock(h0.W_2 state, ArrayList items, List extraItems, boolean flag, int variant) {
        this.variant = variant;
        this.state = state;
        this.items = items;
        this.extraItems = extraItems;
    }

    @Override
    public final Object invoke(Object scopeObj) {
        S0.e0_2 placementScope = (S0.e0_2) scopeObj;

        switch (this.variant) {
            case 0:
                // Field a stays true for both loops, so every entry from both lists is placed
                // while it is set.
                placementScope.a = true;
                ArrayList arrayList = this.items;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((MeasuredItem) arrayList.get(i)).place(placementScope);
                }
                List list = (List) this.extraItems;
                int size2 = list.size();
                for (int i = 0; i < size2; i++) {
                    ((MeasuredItem) list.get(i)).place(placementScope);
                }
                placementScope.a = false;
                // The value returned here is discarded. This read happens only after every item
                // has been placed.
                this.state.getValue();
                return Unit.INSTANCE;
            // Every variant other than 0 uses this path, so the list entries must be H.o_2
            // instances.
            default:
                placementScope.a = true;
                ArrayList arrayList2 = this.items;
                int size3 = arrayList2.size();
                for (int i = 0; i < size3; i++) {
                    ((H.o_2) arrayList2.get(i)).a(placementScope);
                }
                List list2 = (List) this.extraItems;
                int size4 = list2.size();
                for (int i = 0; i < size4; i++) {
                    ((H.o_2) list2.get(i)).a(placementScope);
                }
                placementScope.a = false;
                this.state.getValue();
                return Unit.INSTANCE;
        }
    }
}
