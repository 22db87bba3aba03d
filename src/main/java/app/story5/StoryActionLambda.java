/*
 * Draws one story item from a story and a click action through one of three item functions picked
 * by kind; invoke casts its first argument to the composer type and returns o8.o_2.a.
 */
package app.story5;

import app.ui.screens.ComposeScreens;
import app.ui.story2.StoryComposables;
import com.obneren.mimel.core.models.domain.DreamStory;

public final class StoryActionLambda implements B8.e_2 {

    /**
     * 0 selects ComposeScreens.DreamStoryItem, 1 selects StoryComposables.StoryCardItem, and any
     * other value selects StoryComposables.DreamStoryCard.
     */
    public final int kind;

    public final DreamStory story;

    public final B8.a_2 action;

    public final int flags;

    /**
     * Parameter order is story, action, changed, then kind, although kind is assigned first.
     */
    public StoryActionLambda(
            DreamStory story, B8.a_2 action,
            int changed, int kind1) {

        kind = kind1;

        this.story = story;
        this.action = action;
        flags = changed;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {
    	int kind = this.kind;

        h0.q_2 composer = (h0.q_2) p0;
        @SuppressWarnings("unused")
		int intI = ((Integer) p1).intValue();

        switch(kind) {

	        case 0:
	        {

		        DreamStory obj = story;

		        B8.a_2 Function0Action = action;

		        // The stored flags get bit 0x1 set before going through h0.r_2.H, so flags 6 is
		        // passed on as H(7); the same holds in every branch.
		        int i = h0.r_2.H(flags | 0x1);

		        ComposeScreens.DreamStoryItem(obj, Function0Action, composer, i);

		        return o8.o_2.a;
	        }

	        case 1:
	        {

		        DreamStory obj = story;

		        B8.a_2 Function0Action = action;

		        int i = h0.r_2.H(flags | 0x1);

		        StoryComposables.StoryCardItem(obj, Function0Action, composer, i);

		        return o8.o_2.a;
	        }

	        default:

	        {

		        DreamStory obj = story;

		        B8.a_2 Function0Action = action;

		        int i = h0.r_2.H(flags | 0x1);

		        StoryComposables.DreamStoryCard(obj, Function0Action, composer, i);

		        return o8.o_2.a;

	        }

        }

    }

}
