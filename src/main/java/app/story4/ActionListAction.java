/*
 * Holds the arguments of one AppUtils.PaymentSuggestionsSheet call and replays that call each time
 * it is invoked with a Composer and an int, so the call can be handed around as a Function2 and
 * run again later. The constructor only stores values. The generic invoke unboxes its two
 * arguments and delegates to the typed invoke, which passes every stored field through unchanged.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.utils.AppUtils;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionListAction implements Function2 {
    public final List items;
    public final boolean isEnabled;
    public final Integer selectedIndex;
    public final boolean showBadge;
    public final Function0 onConfirm;
    public final Function1 onSelect;
    public final Function0 onCancel;

    public ActionListAction(List items, boolean isEnabled, Integer selectedIndex, boolean showBadge, Function0 onConfirm, Function1 onSelect, Function0 onCancel, int i) {
        this.items = items;
        this.isEnabled = isEnabled;
        this.selectedIndex = selectedIndex;
        this.showBadge = showBadge;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The flags come from updateChangedFlags(1) on every call, whatever int was passed in.
        AppUtils.PaymentSuggestionsSheet(this.items, this.isEnabled, this.selectedIndex, this.showBadge, this.onConfirm, this.onSelect, this.onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }
}
