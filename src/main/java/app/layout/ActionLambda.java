/*
 * Bundles several unrelated two-argument callbacks into one e_2 implementation: kind picks the
 * branch in invoke, and first and second carry the captured values that the branch casts to its
 * own types. Kinds 0, 1, 3 and 4, and every unmatched kind, forward to a single call with the
 * first argument cast to q_2 and the second unboxed. Kind 2 builds arguments from a text-state
 * object, and kind 5 dispatches on the runtime type of obj2. Every branch returns o_2.a.
 */
package app.layout;

import B8.e_2;
import L8.B;
import X.I0_2;
import X.z_2;
import android.content.Context;
import app.dream.ExpandableItem;
import app.ui.screens.ComposeScreens;
import e0.d2_2;
import e0.e0_2;
import e0.j0_2;
import f1.M_2;
import h0.B0_2;
import h0.E0_2;
import h0.L0_2;
import h0.q0_2;
import h0.q_2;
import h0.r_2;
import o8.o_2;
import styles.StoryStyle;

public final class ActionLambda implements e_2 {
    /**
     * Selects the branch in invoke; values other than 0 to 5, including negatives, take the
     * default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Gives the same result as the three-argument form with the parameters reordered; the second
     * int is accepted but not stored.
     */
    public ActionLambda(Object first, int unused, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                StateHolder stateHolder = (StateHolder) this.first;
                p0.d_2 lambda = (p0.d_2) this.second;
                q_2 composer = (q_2) obj;
                Integer num = (Integer) obj2;
                // The unboxed value is discarded, but a null obj2 still throws
                // NullPointerException here, and a non-Integer fails the cast above.
                num.intValue();
                LazyStateSupport.renderState(
                        stateHolder, lambda, composer,
                        r_2.H(49));
                return o_2.a;
            case 1:
                ExpandableItem item = (ExpandableItem) this.first;
                v0.r_2 modifier = (v0.r_2) this.second;
                q_2 composer2 = (q_2) obj;
                Integer num2 = (Integer) obj2;
                num2.intValue();
                ComposeScreens.AnimatedItem(item, modifier, composer2, r_2.H(1));
                return o_2.a;
            case 2:
                I0_2 textInputState = (I0_2) this.first;
                B coroutineScope = (B) this.second;
                O.a_2 builder = (O.a_2) obj;
                Context context = (Context) obj2;
                boolean isEnabled = textInputState.j();
                f1.f_2 annotated = textInputState.m();
                // text is null when m() returns null, and otherwise is the b field of its result.
                String text = annotated == null ? null : annotated.b;
                M_2 transformedSelection = null;
                M_2 packedPoint = textInputState.w;
                if (packedPoint != null) {
                    long value = packedPoint.a;
                    k1.o_2 density = textInputState.b;
                    // value holds two 32-bit ints: the high half goes to i and the low half is
                    // masked out below. For value 0x0000000500000009, i is 5 and the low int is 9;
                    // each passes through density.r before f1.D_2.b packs them again.
                    int i = (int) (value >> 32);
                    long pack = f1.D_2.b(
                            density.r(i), density.r((int) (value & 0xFFFFFFFFL)));
                    transformedSelection = new M_2(pack);
                }
                z_2.a(
                        builder, context, isEnabled, text,
                        transformedSelection, textInputState.j,
                        new A.i_2(textInputState, coroutineScope, context, 12));
                return o_2.a;
            case 3:
                e0_2 styleDefaults = (e0_2) this.first;
                StoryStyle style = (StoryStyle) this.second;
                q_2 composer3 = (q_2) obj;
                Integer num3 = (Integer) obj2;
                num3.intValue();
                styleDefaults.a(style, composer3, r_2.H(1));
                return o_2.a;
            case 4:
                j0_2 useCase = (j0_2) this.first;
                d2_2 emailId = (d2_2) this.second;
                q_2 composer4 = (q_2) obj;
                Integer num4 = (Integer) obj2;
                num4.intValue();
                useCase.a(emailId, composer4, r_2.H(1));
                return o_2.a;
            case 5:
                p0.j_2 compositionObserverHolder = (p0.j_2) this.first;
                L0_2 ref = (L0_2) this.second;
                int intValue = ((Integer) obj).intValue();
                // obj2 is tested in the order h_2, E0_2, B0_2, q0_2. An E0_2 is skipped even if it
                // is also a B0_2 or q0_2, and any other type does nothing.
                if (obj2 instanceof h0.h_2) {
                    compositionObserverHolder.f.c((h0.h_2) obj2);
                } else if (!(obj2 instanceof E0_2)) {
                    if (obj2 instanceof B0_2) {
                        // For both B0_2 and q0_2, r_2.D with ref and the index from obj runs
                        // before the object's own method is called.
                        r_2.D(ref, intValue, obj2);
                        compositionObserverHolder.e((B0_2) obj2);
                    } else if (obj2 instanceof q0_2) {
                        r_2.D(ref, intValue, obj2);
                        ((q0_2) obj2).d();
                    }
                }
                return o_2.a;
            default:
                z.d_2 host = (z.d_2) this.first;
                z.c_2 state = (z.c_2) this.second;
                q_2 composer5 = (q_2) obj;
                Integer num5 = (Integer) obj2;
                num5.intValue();
                host.a(state, composer5, r_2.H(1));
                return o_2.a;
        }
    }
}
