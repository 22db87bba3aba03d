/*
 * Draws the story detail screen by passing a string, a no-argument action, two two-argument
 * actions and a one-argument action to StoryScreens.storyDetailScreen.
 */
package app.story5;

public final class StoryScreenLambda implements B8.e_2 {

    /**
     * Kind is stored, but cases 0, 1, 2 and default make the same call with the same arguments, so
     * its value does not change what invoke does.
     */
    public final int kind;

    public final String text;

    public final B8.a_2 text2;

    public final B8.e_2 characters;

    public final B8.e_2 state;

    public final B8.c_2 state2;

    public final int flags;

    /**
     * The last parameter, n, becomes kind and changed becomes flags; the others map in order: str
     * to text, Function0Action to text2, binaryAction to characters, binaryAction2 to state and
     * Function1Ac to state2.
     */
    public StoryScreenLambda(
            String str, B8.a_2 Function0Action, B8.e_2 binaryAction,
            B8.e_2 binaryAction2, B8.c_2 Function1Ac, int changed, int n) {
        kind = n;
        text = str;
        text2 = Function0Action;
        characters = binaryAction;
        state = binaryAction2;
        state2 = Function1Ac;
        flags = changed;
    }

    @Override

    public final Object invoke(Object p0, Object p1) {

    	switch(kind) {

    		case 0:
    		{

    	        h0.q_2 composer = (h0.q_2) p0;

    	        int i = ((Integer) p1).intValue();

    	        // Bit 0x1 is set on flags before h0.r_2.H, so flags 0x10 goes through as 0x11.
    	        int i2 = h0.r_2.H(flags | 0x1);

    	        StoryScreens.storyDetailScreen(text, text2, characters, state, state2, composer, i2);

    	        return o8.o_2.a;
    		}

    		case 1:
    		{

    	        h0.q_2 composer = (h0.q_2) p0;

    	        int i = ((Integer) p1).intValue();

    	        int i2 = h0.r_2.H(flags | 0x1);

    	        StoryScreens.storyDetailScreen(text, text2, characters, state, state2, composer, i2);

    	        return o8.o_2.a;
    		}

    		case 2:
    		{

    	        h0.q_2 composer = (h0.q_2) p0;

    	        int i = ((Integer) p1).intValue();

    	        int i2 = h0.r_2.H(flags | 0x1);

    	        StoryScreens.storyDetailScreen(text, text2, characters, state, state2, composer, i2);

    	        return o8.o_2.a;
    		}

    		default:
    		{

    	        h0.q_2 composer = (h0.q_2) p0;

    	        int i = ((Integer) p1).intValue();

    	        int i2 = h0.r_2.H(flags | 0x1);

    	        StoryScreens.storyDetailScreen(text, text2, characters, state, state2, composer, i2);

    	        return o8.o_2.a;
    		}

    	}

    }

}
