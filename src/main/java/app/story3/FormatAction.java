/*
 * Two-argument callback that, for each kind, either lets the composer skip or obtains a cached
 * ResetStateAction and passes it with a fixed content object to G1_2.h. The action is created once
 * and stored through m0, and later invokes get it back from Q while the stored value is not l.a.
 */
package app.story3;

import B8.a_2;
import B8.e_2;
import app.profile.ToolbarContent;
import app.story5.StoryDefaults;
import e0.G1_2;
import h0.W_2;
import h0.l;
import h0.q_2;
import o8.o_2;

public final class FormatAction implements e_2 {

    public final int kind;
    public final W_2 state;
    public final W_2 secondState;

    public FormatAction(W_2 state, W_2 otherState, int i) {
        this.kind = i;
        this.state = state;
        this.secondState = otherState;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                q_2 composer = (q_2) o1;
                // When the low two bits of the second argument equal 2 (e.g. 6 & 3 = 2) and F
                // returns true, only W is called and nothing is built.
                if ((((Number) o2).intValue() & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    // This b0 call is always closed by p(false) below before G1_2.h runs, so the
                    // two must stay paired.
                    composer.b0(1723793709);
                    Object action = composer.Q();
                    // Q returns l.a when nothing is stored yet; in that case the new action is
                    // stored with m0 so the next invoke reuses it.
                    if (action == l.a) {
                        action = new ResetStateAction(state, secondState, 1);
                        composer.m0(action);
                    }
                    a_2 action2 = (a_2) action;
                    composer.p(false);
                    G1_2.h(action2, null, false, null, null, null, SideEffects.sheetDefault, composer, 805306374, 510);
                }
                return o_2.a;
            }
            case 1: {
                q_2 composer2 = (q_2) o1;
                if ((((Number) o2).intValue() & 3) == 2 && composer2.F()) {
                    composer2.W();
                } else {
                    composer2.b0(1288669318);
                    Object action = composer2.Q();
                    if (action == l.a) {
                        action = new ResetStateAction(state, secondState, 9);
                        composer2.m0(action);
                    }
                    a_2 action2 = (a_2) action;
                    composer2.p(false);
                    G1_2.h(action2, null, false, null, null, null, ToolbarContent.compact, composer2, 805306374, 510);
                }
                return o_2.a;
            }
            default: {
                q_2 composer3 = (q_2) o1;
                if ((((Number) o2).intValue() & 3) == 2 && composer3.F()) {
                    composer3.W();
                } else {
                    composer3.b0(567031287);
                    // Unlike the other branches, this one also rebuilds when f(state) returns
                    // true, and the new action takes its two states in swapped order.
                    boolean f = composer3.f(state);
                    Object action = composer3.Q();
                    if (f || action == l.a) {
                        action = new ResetStateAction(secondState, state, 17);
                        composer3.m0(action);
                    }
                    a_2 action2 = (a_2) action;
                    composer3.p(false);
                    G1_2.h(action2, null, false, null, null, null, StoryDefaults.defaultValue, composer3, 805306368, 510);
                }
                return o_2.a;
            }
        }
    }
}
