/*
 * Each time it is invoked as a Function2 of Composer and int, draws a label with a Modifier. It
 * uses FirestoreExtKt.LabelText when mode is 0 and IconResources.IconLabel for any other mode.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.common.FirestoreExtKt;
import app.icons.IconResources;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageLoadAction implements Function2 {
    public final int mode;
    public final String label;
    public final Modifier context;

    public PageLoadAction(String label, Modifier context, int i, int mode) {
        this.mode = mode;
        this.label = label;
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
            FirestoreExtKt.LabelText(this.label, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(1));
            break;
            default:
            // This branch passes updateChangedFlags(49) and the mode 0 branch passes
            // updateChangedFlags(1). Each value stays with its own target.
            IconResources.IconLabel(this.label, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(49));
        }
    }
}
