/*
 * Captures a title, a content lambda, a selection callback, an A0.m value and three MutableState
 * holders. Each time this no-argument function runs, it passes all seven, in that order, to
 * ComposeScreens.submitMessage.
 */
package app.story4;

import androidx.compose.runtime.MutableState;
import app.ui.screens.ComposeScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PrepareStoryAction implements Function0 {
    public final String title;
    public final Function2 content;
    public final Function1 onSelect;
    public final A0.m scrollState;
    public final MutableState loadingState;
    public final MutableState playingState;
    public final MutableState dismissState;

    public PrepareStoryAction(String title, Function2 content, Function1 onSelect, A0.m scrollState, MutableState loadingState, MutableState playingState, MutableState dismissState) {
        this.title = title;
        this.content = content;
        this.onSelect = onSelect;
        this.scrollState = scrollState;
        this.loadingState = loadingState;
        this.playingState = playingState;
        this.dismissState = dismissState;
    }

    @Override
    public final Object invoke() {
        // Runs outside composition, so no Composer or flags are passed. The result is always Unit
        // regardless of what submitMessage does.
        ComposeScreens.submitMessage(this.title, this.content, this.onSelect, this.scrollState, this.loadingState, this.playingState, this.dismissState);
        return Unit.INSTANCE;
    }
}
