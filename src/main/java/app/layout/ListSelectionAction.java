/*
 * Click-style action that, only when enabled, appends query to options, hands the new list to
 * onResult and then clears textState. When disabled it does nothing.
 */
package app.layout;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

public final class ListSelectionAction implements Function0<Object> {
    public final boolean enabled;
    public final Function1 onResult;
    public final List options;
    public final String query;
    public final MutableState textState;

    public ListSelectionAction(boolean enabled, Function1 onResult, List options, String query,
                               MutableState textState) {
        this.enabled = enabled;
        this.onResult = onResult;
        this.options = options;
        this.query = query;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        if (this.enabled) {
            // plus returns a new list and leaves options as it was. query is appended even if it
            // is empty or already present, so [a, b] with c gives [a, b, c].
            List updatedOptions = CollectionsKt.plus((Collection) this.options, this.query);
            this.onResult.invoke(updatedOptions);
            this.textState.setValue("");
        }
        return Unit.INSTANCE;
    }
}
