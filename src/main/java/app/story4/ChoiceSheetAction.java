/*
 * Captures the title, the selection and dismiss callbacks, a content lambda, three behaviour flags
 * and a Modifier. Each time it is invoked as a Function2 of Composer and int, it replays them into
 * ComposeScreens.ChatInputBar.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.ui.screens.ComposeScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoiceSheetAction implements Function2 {
    public final boolean cancelable;
    public final boolean fullscreen;
    public final boolean dismissOnOutside;
    public final String title;
    public final Function1 onSelect;
    public final Function2 content;
    public final Function0 onDismiss;
    public final Modifier context;

    /**
     * The parameter order differs from the field declaration order. invoke forwards the values in
     * the constructor's order, so swapping arguments here changes what ChatInputBar receives.
     */
    public ChoiceSheetAction(String title, Function1 onSelect, Function2 content, Function0 onDismiss, boolean cancelable, boolean fullscreen, boolean dismissOnOutside, Modifier context, int i) {
        this.title = title;
        this.onSelect = onSelect;
        this.content = content;
        this.onDismiss = onDismiss;
        this.cancelable = cancelable;
        this.fullscreen = fullscreen;
        this.dismissOnOutside = dismissOnOutside;
        this.context = context;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The flags are built from a fixed constant, not from any stored or passed-in value, so
        // each replay sends the same flags.
        ComposeScreens.ChatInputBar(this.title, this.onSelect, this.content, this.onDismiss, this.cancelable, this.fullscreen, this.dismissOnOutside, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(113246209));
    }
}
