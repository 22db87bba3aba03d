/*
 * Draws one part of a story's detail for the stored story: kind 0 calls
 * StoryScreens.storyIntroduction and any other kind calls storyTitleAndTags, both with flags plus
 * bit 0x1 through h0.r_2.H.
 */
package app.story5;

import com.obneren.mimel.core.models.domain.DreamStory;

public final class StoryRowLambda implements B8.e_2 {

    public final int kind;

    public final DreamStory story;

    public final int flags;

    /**
     * Parameter order is story, changed, then kind, while kind is assigned first; swapping the
     * ints swaps the branch.
     */
    public StoryRowLambda(DreamStory story, int changed, int kind1) {

		kind = kind1;

        this.story = story;

        flags = changed;

    }

    @Override

    public final Object invoke(Object p0, Object p1) {
    	int kind = this.kind;

        h0.q_2 composer = (h0.q_2) p0;

        int argInt = ((Integer) p1).intValue();

        switch(kind) {

	        case 0: {

		        DreamStory obj = story;

		        int changedFlags = h0.r_2.H(flags | 0x1);

                StoryScreens.storyIntroduction(obj, composer, changedFlags);


                return o8.o_2.a;
	        }

	        default: {

		        DreamStory obj = story;

		        int i = h0.r_2.H(flags | 0x1);

		        StoryScreens.storyTitleAndTags(obj, composer, i);

		        return o8.o_2.a;
	        }
        }

    }

}
