/*
 * Holds a text, a click callback and a Modifier. On each Function2 invocation it draws
 * ButtonViews.TextActionButton for mode 0 or FirestoreExtKt.ActionLink for any other mode.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.common.FirestoreExtKt;
import app.ui.buttons.ButtonViews;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MessageAction implements Function2 {
    public final int mode;
    public final String text;
    public final Function0 onClick;
    public final Modifier context;

    public MessageAction(String text, Function0 onClick, Modifier context, int i, int mode) {
        this.mode = mode;
        this.text = text;
        this.onClick = onClick;
        this.context = context;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (mode) {
            case 0:
            // Both targets take the flags first and the text and Modifier last, unlike the
            // constructor order. Keep this sequence when editing either call.
            ButtonViews.TextActionButton(RecomposeScopeImplKt.updateChangedFlags(1), this.onClick, composer, this.text, this.context);
            break;
            default:
            FirestoreExtKt.ActionLink(RecomposeScopeImplKt.updateChangedFlags(1), this.onClick, composer, this.text, this.context);
        }
    }
}
