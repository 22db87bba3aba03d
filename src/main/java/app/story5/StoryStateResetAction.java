/*
 * Runs one fixed action on the single state holder given at construction, chosen by kind: kinds 0
 * through 13 write a value and return o8.o_2.a, while kind 14 and any other kind read the value
 * and return it.
 */
package app.story5;

public final class StoryStateResetAction implements B8.a_2 {

    /**
     * Values written: false for 0, 1, 3, 5, 10 and 11; true for 4, 8 and 9; "" for 2;
     * DialogKind.Confirmation for 6; null for 12 and 13; kind 7 flips the current Boolean.
     */
    public final int kind;

    public final h0.W_2 state;

    public StoryStateResetAction(int i, h0.W_2 mutableState) {
        kind = i;
        state = mutableState;
    }

    @Override

    public final Object invoke() {
        o8.o_2 unit = o8.o_2.a;

    	h0.W_2 state;

    	switch(kind) {

            case 0:

                state = this.state;

                state.setValue(false);

                return unit;

            case 1:

	    		state = this.state;

	    		state.setValue(false);

	    		return unit;

            case 2:

	    		state = this.state;

	    		state.setValue("");

	    		return unit;

            case 3:

	    		state = this.state;

	    		state.setValue(false);

	    		return unit;

            case 4:

	    		state = this.state;

	    		state.setValue(true);

	    		return unit;

            case 5:

	    		state = this.state;

	    		state.setValue(false);

	    		return unit;

            case 6:

	    		state = this.state;

	    		state.setValue(DialogKind.Confirmation);

	    		return unit;

            case 7:

	    		state = this.state;

	    		// True becomes false and false becomes true; a null value throws
	    		// NullPointerException on unboxing, and a non-Boolean value throws
	    		// ClassCastException.
	    		state.setValue(!((Boolean) state.getValue()).booleanValue());

	    		return unit;

            case 8:

	    		state = this.state;

	    		state.setValue(true);

	    		return unit;

            case 9:

	    		state = this.state;

	    		state.setValue(true);

	    		return unit;

            case 10:

	    		state = this.state;

	    		state.setValue(false);

	    		return unit;

            case 11:

	    		state = this.state;

	    		state.setValue(false);

	    		return unit;

            case 12:

	    		state = this.state;

	    		state.setValue(null);

	    		return unit;

            case 13:

	            float maxCoverWidth = StoryScreens.maxCoverWidth;

    		    state = this.state;

    		    state.setValue(null);

    		    return unit;

            case 14:

	    		state = this.state;

	    		S0.w_2 composableHolder = (S0.w_2) state.getValue();

	    	    // Kind 14 refuses a null value: D.b_2.d is called with the message and D3.g_2 is
	    	    // thrown, so callers never get null from this branch.
	    	    if (composableHolder == null) {

	    	        D.b_2.d("Required value was null.");

	    	        throw new D3.g_2();

	    	    }

	    	    return composableHolder;

    		default:

    		    state = this.state;

    		    // Unlike kind 14, this branch returns whatever the holder contains, including
    		    // null.
    		    return (S0.w_2) state.getValue();
    	}

    }

}
