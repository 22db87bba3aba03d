/*
 * Draws a button-like element from a modifier and an action: kind 0 uses
 * ComposeScreens.ActionButton, and any other kind uses UiHelpers.ErrorCallout.
 */
package app.story5;

import app.ui.helpers.UiHelpers;
import app.ui.screens.ComposeScreens;

public final class StoryButtonLambda implements B8.e_2 {

    public final int kind;

    public final v0.r_2 modifier;

    public final B8.a_2 action;

    /**
     * The first int argument isn't stored and kind comes from the second, so argument order
     * matters at call sites.
     */
    public StoryButtonLambda(int i, int i1, B8.a_2 Function0Action, v0.r_2 modifier1) {
        kind = i1;
        modifier = modifier1;
        action = Function0Action;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {

        h0.q_2 composer = (h0.q_2) p0;

        int intI = ((Integer) p1).intValue();

        switch(kind) {

            case 0:

            {

		        // Both branches pass the fixed value H(0x1) and nothing taken from the caller.
		        int i = h0.r_2.H(0x1);

		        ComposeScreens.ActionButton(modifier, action, composer, i);

		        return o8.o_2.a;

            }

            default:

            {

		        int i = h0.r_2.H(0x1);

		        UiHelpers.ErrorCallout(modifier, action, composer, i);

		        return o8.o_2.a;

            }

        }

    }

}
