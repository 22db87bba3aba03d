/*
 * Holds two state objects and, when invoked, writes a fixed pair of values into them, chosen by an
 * integer variant, so one class can serve as many different no-argument callbacks. Most variants
 * clear or set a flag in the first state and put null, true or false in the second. Others store a
 * SortField or SortOrder choice, toggle a StoryMode, count taps, or reset review-prompt counters
 * in SharedPreferences. Every branch writes the first state before the second.
 */
package app.story3;

import android.content.SharedPreferences;
import app.story2.ReviewPromptManager;
import app.story4.StoryMode;
import app.story5.SortOrder;
import app.ui.screens.ComposeScreens;

public final class ResetStateAction implements B8.a_2 {
    /**
     * Selects the branch in invoke. Any value outside 0 to 17 falls to the default branch, which
     * writes false into both states.
     */
    public final int variant;
    public final h0.W_2 firstState;
    public final h0.W_2 secondState;

    /**
     * The variant is the last constructor argument even though it is stored first, and the two
     * states keep the order they are passed in.
     */
    public ResetStateAction(h0.W_2 mutableState, h0.W_2 mutableState2, int i) {
        this.variant = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0, 1, 16 and 17 share this pair: the first state becomes false and the
            // second is set to null.
            case 0:
                h0.W_2 mutableState = this.firstState;
                h0.W_2 mutableState2 = this.secondState;
                Boolean bool = Boolean.FALSE;
                mutableState.setValue(bool);
                mutableState2.setValue(null);
                break;
            case 1:
                h0.W_2 mutableState3 = this.firstState;
                h0.W_2 mutableState4 = this.secondState;
                Boolean bool2 = Boolean.FALSE;
                mutableState3.setValue(bool2);
                mutableState4.setValue(null);
                break;
            // Variants 2, 6, 10 and 12 write false to the first state and true to the second in
            // one call.
            case 2:
                h0.W_2 mutableState5 = this.firstState;
                h0.W_2 mutableState6 = this.secondState;
                Boolean bool3 = Boolean.FALSE;
                mutableState5.setValue(bool3);
                mutableState6.setValue(Boolean.TRUE);
                break;
            // Variants 3 to 5 store a SortField value and then write false into the second state.
            // Variants 13 to 15 do the same with SortOrder values.
            case 3:
                h0.W_2 mutableState7 = this.firstState;
                h0.W_2 mutableState8 = this.secondState;
                mutableState7.setValue(SortField.Updated);
                mutableState8.setValue(Boolean.FALSE);
                break;
            case 4:
                h0.W_2 mutableState9 = this.firstState;
                h0.W_2 mutableState10 = this.secondState;
                mutableState9.setValue(SortField.Title);
                mutableState10.setValue(Boolean.FALSE);
                break;
            case 5:
                h0.W_2 mutableState11 = this.firstState;
                h0.W_2 mutableState12 = this.secondState;
                mutableState11.setValue(SortField.Views);
                mutableState12.setValue(Boolean.FALSE);
                break;
            case 6:
                h0.W_2 mutableState13 = this.firstState;
                h0.W_2 mutableState14 = this.secondState;
                Boolean bool4 = Boolean.FALSE;
                mutableState13.setValue(bool4);
                mutableState14.setValue(Boolean.TRUE);
                break;
            case 7:
                h0.W_2 mutableState15 = this.firstState;
                h0.W_2 mutableState16 = this.secondState;
                int i = app.story3.StoryScreenKt.unset;
                // Stores the integer 0, not a Boolean, into the first state before setting the
                // second to true.
                mutableState15.setValue(0);
                mutableState16.setValue(Boolean.TRUE);
                break;
            case 8:
                h0.W_2 mutableState17 = this.firstState;
                h0.W_2 mutableState18 = this.secondState;
                // Reads the current flag and writes its negation. The second state follows the new
                // value: an old false becomes true and stores StoryMode.Action, and an old true
                // becomes false and stores StoryMode.Message.
                boolean booleanState = ComposeScreens.getBooleanState(mutableState17);
                mutableState17.setValue(!booleanState);
                mutableState18.setValue(!booleanState ? StoryMode.Action : StoryMode.Message);
                break;
            case 9:
                h0.a1_2 state = this.firstState;
                h0.W_2 mutableState19 = this.secondState;
                // The first state is read as a String and passed through J8.j_2.H0 and J8.q_2.d0.
                // A null result or a negative number skips every write below, so the second state
                // is left as it was.
                Integer intOrNull = J8.q_2.d0(J8.j_2.H0((String) state.getValue()).toString());
                if (intOrNull != null && intOrNull.intValue() >= 0) {
                    ReviewPromptManager reviewPromptManager = ReviewPromptManager.INSTANCE;
                    // Holds the manager's monitor around the preference edit and the promptState
                    // call. When prefs is null, nothing is written here, but the second state is
                    // still set below.
                    synchronized (reviewPromptManager) {
                        SharedPreferences sharedPreferences = ReviewPromptManager.prefs;
                        if (sharedPreferences != null) {
                            // Writes the parsed count, clamped at zero, and overwrites the
                            // milestones key in one editor. apply() queues the write rather than
                            // waiting for it.
                            sharedPreferences.edit().putInt("review_prompt_launch_count", Math.max(0, intOrNull.intValue())).putString("review_prompt_shown_launch_milestones", "").apply();
                            ReviewPromptManager.promptState.i(null);
                        }
                    }
                    mutableState19.setValue(Boolean.FALSE);
                }
                return o8.o_2.a;
            case 10:
                h0.W_2 mutableState20 = this.firstState;
                h0.W_2 mutableState21 = this.secondState;
                Boolean bool5 = Boolean.FALSE;
                mutableState20.setValue(bool5);
                mutableState21.setValue(Boolean.TRUE);
                break;
            case 11:
                h0.W_2 mutableState22 = this.firstState;
                h0.W_2 mutableState23 = this.secondState;
                // Adds one to the counter. For example, 9 becomes 10, reaches the threshold, is
                // reset to 0, and the second state becomes true. Below 10, only the counter
                // changes.
                mutableState22.setValue(Integer.valueOf(((Number) mutableState22.getValue()).intValue() + 1));
                if (((Number) mutableState22.getValue()).intValue() >= 10) {
                    mutableState22.setValue(0);
                    mutableState23.setValue(Boolean.TRUE);
                }
                return o8.o_2.a;
            case 12:
                h0.W_2 mutableState24 = this.firstState;
                h0.W_2 mutableState25 = this.secondState;
                Boolean bool6 = Boolean.FALSE;
                mutableState24.setValue(bool6);
                mutableState25.setValue(Boolean.TRUE);
                break;
            case 13:
                h0.W_2 mutableState26 = this.firstState;
                h0.W_2 mutableState27 = this.secondState;
                mutableState26.setValue(SortOrder.Recent);
                mutableState27.setValue(Boolean.FALSE);
                break;
            case 14:
                h0.W_2 mutableState28 = this.firstState;
                h0.W_2 mutableState29 = this.secondState;
                mutableState28.setValue(SortOrder.Title);
                mutableState29.setValue(Boolean.FALSE);
                break;
            case 15:
                h0.W_2 mutableState30 = this.firstState;
                h0.W_2 mutableState31 = this.secondState;
                mutableState30.setValue(SortOrder.Intimacy);
                mutableState31.setValue(Boolean.FALSE);
                break;
            case 16:
                h0.W_2 mutableState32 = this.firstState;
                h0.W_2 mutableState33 = this.secondState;
                Boolean bool7 = Boolean.FALSE;
                mutableState32.setValue(bool7);
                mutableState33.setValue(null);
                break;
            case 17:
                h0.W_2 mutableState34 = this.firstState;
                h0.W_2 mutableState35 = this.secondState;
                Boolean bool8 = Boolean.FALSE;
                mutableState34.setValue(bool8);
                mutableState35.setValue(null);
                break;
            default:
                h0.W_2 mutableState36 = this.firstState;
                h0.W_2 mutableState37 = this.secondState;
                Boolean bool9 = Boolean.FALSE;
                mutableState36.setValue(bool9);
                mutableState37.setValue(bool9);
                break;
        }
        return o8.o_2.a;
    }
}
