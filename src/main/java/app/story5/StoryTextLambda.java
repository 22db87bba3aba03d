/*
 * Draws a title bar from a string and an action: kinds 0, 1 and 2 all call
 * StoryComposables.TitledBanner, and any other kind calls UiHelpers.ScreenTopBar. Every branch can
 * skip drawing under the same test.
 */
package app.story5;

import app.ui.helpers.UiHelpers;
import app.ui.story2.StoryComposables;

public final class StoryTextLambda implements B8.e_2 {

    public final String text;

    public final B8.a_2 action;

    public final int kind;

    public StoryTextLambda(String str, B8.a_2 Function0Action, int kind1) {
        kind = kind1;
        text = str;
        action = Function0Action;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {

        switch(kind) {

            case 0:

            {

		        h0.q_2 composer = (h0.q_2) p0;

		        int intI = ((Number) p1).intValue();

		        // Drawing is skipped through composer.W only when the low two bits of the int
		        // equal 2 and composer.F() is true; for 2 or 6 F decides, and for 0, 1 or 3 the
		        // banner is always drawn.
		        if ((intI & 0x3) == 0x2 && composer.F()) {

			        composer.W();

		        }

		        else {

			        B8.a_2 Function0Action = action;

			        // 333 * 0 is 0, so the banner always gets 0 as its last argument.
			        StoryComposables.TitledBanner(text, Function0Action, composer, 333 * 0);

		        }

		        return o8.o_2.a;

            }

            case 1:

            {

		        h0.q_2 composer = (h0.q_2) p0;

		        int intI = ((Number) p1).intValue();

		        if ((intI & 0x3) == 0x2 && composer.F()) {

			        composer.W();

		        }

		        else {

			        B8.a_2 Function0Action = action;

			        StoryComposables.TitledBanner(text, Function0Action, composer, 333 * 0);

		        }

		        return o8.o_2.a;

            }

            case 2:

            {

		        h0.q_2 composer = (h0.q_2) p0;

		        int intI = ((Number) p1).intValue();

		        if ((intI & 0x3) == 0x2 && composer.F()) {

			        composer.W();

		        }

		        else {

			        B8.a_2 Function0Action = action;

			        StoryComposables.TitledBanner(text, Function0Action, composer, 333 * 0);

		        }

		        return o8.o_2.a;

            }

    		default:

            {

		        h0.q_2 composer = (h0.q_2) p0;

		        int intI = ((Number) p1).intValue();

		        // Past the same skip test, ScreenTopBar gets the text and action plus fixed
		        // extras: null, true, false, null, false, null, then 0xc00 and 0xf4.
		        if ((intI & 0x3) == 0x2 && composer.F()) {

			        composer.W();

		        }

		        else UiHelpers.ScreenTopBar(text, action, null, true, false, null, false, null, composer, 0xc00, 0xf4);

		        return o8.o_2.a;

            }

        }

    }

}
