/*
 * Two-argument callback that, depending on which constructor built it, either lets the composer
 * skip or gets a cached StoryAction and passes it with a fixed content object to G1_2.h. Kind 0
 * serves a CreationViewModel with states and a Context; kind 1 serves a B, a ProfileViewModel and
 * two callbacks. The action is rebuilt whenever a tracked input changes or nothing is stored yet.
 */
package app.story3;

import B8.a_2;
import B8.e_2;
import android.content.Context;
import app.profile.ProfileViewModel;
import app.profile.ToolbarContent;
import e0.G1_2;
import h0.W_2;
import h0.l;
import h0.q_2;
import L8.B;
import o8.o_2;

public final class StatefulContentLambda implements e_2 {

    public final int kind;
    // The types held by these fields depend on kind.
    public final Object owner;
    public final Object scope;
    public final Object secondState;
    public final Object context;
    public final W_2 state;

    /**
     * Sets kind 1; scope holds the ProfileViewModel, and secondState and context hold the two
     * callbacks, not states or a Context.
     */
    public StatefulContentLambda(a_2 onSecond, a_2 onContext, B owner, ProfileViewModel viewModel, W_2 state) {
        this.kind = 1;
        this.owner = owner;
        this.scope = viewModel;
        this.secondState = onSecond;
        this.context = onContext;
        this.state = state;
    }

    /**
     * Sets kind 0; scope holds the creation state and context holds the Context.
     */
    public StatefulContentLambda(CreationViewModel viewModel, W_2 state, W_2 creationState, Context context, W_2 secondState) {
        this.kind = 0;
        this.owner = viewModel;
        this.state = state;
        this.scope = creationState;
        this.context = context;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                CreationViewModel owner = (CreationViewModel) this.owner;
                q_2 composer = (q_2) o1;
                // When the low two bits of the second argument equal 2 and F returns true, only W
                // runs.
                if ((((Number) o2).intValue() & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    composer.b0(1723820027);
                    // Bitwise | makes all four h and f calls run on every pass, even after an
                    // earlier one returns true.
                    boolean h2 = composer.h(owner) | composer.f(state) | composer.f((W_2) scope) | composer.h((Context) context);
                    Context appContext = (Context) context;
                    W_2 secondState = (W_2) this.secondState;
                    W_2 creationState = (W_2) scope;
                    Object action = composer.Q();
                    // A changed input or an empty slot (Q returning l.a) builds a new action and
                    // stores it with m0; otherwise the stored one is reused.
                    if (h2 || action == l.a) {
                        action = new StoryAction(owner, appContext, secondState, state, creationState, 0);
                        composer.m0(action);
                    }
                    a_2 action2 = (a_2) action;
                    composer.p(false);
                    G1_2.h(action2, null, false, null, null, null, SideEffects.sheetCreation, composer, 805306368, 510);
                }
                return o_2.a;
            }
            default: {
                q_2 composer2 = (q_2) o1;
                if ((((Number) o2).intValue() & 3) == 2 && composer2.F()) {
                    composer2.W();
                } else {
                    composer2.b0(1288586233);
                    // The casts match what the kind 1 constructor stored in each field.
                    boolean h3 = composer2.h((B) this.owner) | composer2.h((ProfileViewModel) scope) | composer2.f((a_2) this.secondState) | composer2.f((a_2) this.context);
                    B owner2 = (B) this.owner;
                    ProfileViewModel viewModel2 = (ProfileViewModel) scope;
                    a_2 onSecond = (a_2) this.secondState;
                    a_2 onContext = (a_2) this.context;
                    Object action = composer2.Q();
                    if (h3 || action == l.a) {
                        action = new StoryAction(onSecond, onContext, owner2, viewModel2, state);
                        composer2.m0(action);
                    }
                    a_2 action2 = (a_2) action;
                    composer2.p(false);
                    G1_2.h(action2, null, false, null, null, null, ToolbarContent.expanded, composer2, 805306368, 510);
                }
                return o_2.a;
            }
        }
    }
}
