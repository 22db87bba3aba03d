/*
 * Forwards a story's id to the onStoryId callback when invoked; kind is stored, but all four
 * branches (0, 1, 2 and default) do the same thing and return o8.o_2.a.
 */
package app.story5;

import com.obneren.mimel.core.models.domain.DreamStory;

public final class StoryClickAction implements B8.a_2 {

    public final int kind;

    public final B8.c_2 onStoryId;

    public final DreamStory story;

    public StoryClickAction(B8.c_2 onStoryId, DreamStory story, int kind1) {
        this.kind = kind1;
        this.onStoryId = onStoryId;
        this.story = story;
    }

    @Override

    public final Object invoke() {

    	switch(kind) {

            case 0:

	    		// A null story throws NullPointerException here, before the callback runs;
	    		// whatever getStoryId returns is passed on unchanged.
	    		String str2 = ((DreamStory) story).getStoryId();

	    		onStoryId.invoke(str2);

	    		return o8.o_2.a;

            case 1:

        		String str1 = ((DreamStory) story).getStoryId();

        		onStoryId.invoke(str1);

        		return o8.o_2.a;

            case 2:

        		String str0 = ((DreamStory) story).getStoryId();

        		onStoryId.invoke(str0);

        		return o8.o_2.a;

    		default:
        		String str = ((DreamStory) story).getStoryId();

        		onStoryId.invoke(str);

        		return o8.o_2.a;
    	}

    }

}
