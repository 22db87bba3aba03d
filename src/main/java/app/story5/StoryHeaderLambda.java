/*
 * Captures every argument of UiHelpers.storyHeader and calls it again with them whenever it is
 * invoked with two values. Four text values each travel with the Function1 listed right after it,
 * along with a list, an action, an item callback and enabled. The first invoke argument is cast to
 * h0.q_2 and passed after enabled.
 */
package app.story5;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.helpers.UiHelpers;

public final class StoryHeaderLambda implements Function2 {

    public final v0.r_2 modifier;
    public final StoryHeaderState state;
    public final String firstText;
    public final Function1 onFirstTextChange;
    public final String secondText;
    public final Function1 onSecondTextChange;
    public final List items;
    public final Function0 onAction;
    public final Function1 onItemChange;
    public final String thirdText;
    public final Function1 onThirdTextChange;
    public final String fourthText;
    public final Function1 onFourthTextChange;
    public final boolean enabled;

    public StoryHeaderLambda(v0.r_2 modifier, StoryHeaderState storyHeaderState, String str, Function1 function1, String str2, Function1 function12, List list, Function0 function0, Function1 function13, String str3, Function1 function14, String str4, Function1 function15, boolean z, int changed) {
        this.modifier = modifier;
        this.state = storyHeaderState;
        this.firstText = str;
        this.onFirstTextChange = function1;
        this.secondText = str2;
        this.onSecondTextChange = function12;
        this.items = list;
        this.onAction = function0;
        this.onItemChange = function13;
        this.thirdText = str3;
        this.onThirdTextChange = function14;
        this.fourthText = str4;
        this.onFourthTextChange = function15;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Integer) obj2).getClass();
        // The flags here come from a fixed constant, not from a stored word as in ChipRowLambda,
        // so every call gets the same value.
        int changedFlags = h0.r_2.H(100663297);
        // Argument order is the same as the constructor's, with the composer and flags added at
        // the end.
        UiHelpers.storyHeader(this.modifier, this.state, this.firstText, this.onFirstTextChange, this.secondText, this.onSecondTextChange, this.items, this.onAction, this.onItemChange, this.thirdText, this.onThirdTextChange, this.fourthText, this.onFourthTextChange, this.enabled, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
