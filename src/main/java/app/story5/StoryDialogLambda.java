/*
 * Draws a story card from a story, an action and a v0.r_2 value. The constructor used fixes kind,
 * and invoke sends the same values to StoryComposables.StoryCard for kind 0 or to the app.ui
 * helper's StoryCard otherwise.
 */
package app.story5;

import app.ui.MimelUiHelper;
import app.ui.story2.StoryComposables;
import com.obneren.mimel.core.models.domain.DreamStory;

public final class StoryDialogLambda implements B8.e_2 {

    public final DreamStory story;

    public final B8.a_2 onAction;

    public final v0.r_2 onClick;

    public final int flags;

    public final int kind;

    /**
     * Sets kind 0; this constructor takes the action before the v0.r_2 value.
     */
    public StoryDialogLambda(
            DreamStory story, B8.a_2 function0b, v0.r_2
            modifier, int changed) {

    	this.kind = 0;
        this.story = story;
        onAction = function0b;
        this.onClick = modifier;
        flags = changed;
    }

    /**
     * Sets kind 1; the two constructors differ only in the order of the action and v0.r_2
     * parameters, and that order is what selects the card.
     */
    public StoryDialogLambda(
            DreamStory story, v0.r_2 modifier, B8.a_2 function0b,

            int changed) {

    	this.kind = 1;

        this.story = story;

        onClick = modifier;

        onAction = function0b;

        flags = changed;

    }

    @Override

    public final Object invoke(Object p0, Object p1) {
    	int kind = this.kind;

        h0.q_2 composer = (h0.q_2) p0;
        @SuppressWarnings("unused")
		int argInt= ((Integer) p1).intValue();

        switch(kind) {

	        case 0:

		        // Both cards get flags with bit 0x1 set, through h0.r_2.H, as their first
		        // argument.
		        StoryComposables.StoryCard(h0.r_2.H(flags | 0x1),
		        		onAction, story, composer, onClick);
	        break;

            default:
		        MimelUiHelper.StoryCard(h0.r_2.H(flags | 0x1), onAction, story, composer, onClick);

	        break;
        }
        return o8.o_2.a;
    }

}
