package app.layout;

import B8.a_2;
import B8.c_2;
import h0.W_2;
import o8.o_2;
import p8.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * When disabled, invoking does nothing and the text state keeps its value.
 */
public final class ListSelectionAction implements a_2 {
    public final boolean enabled;
    public final c_2 onResult;
    public final List options;
    public final String query;
    public final W_2 textState;

    public ListSelectionAction(boolean enabled, c_2 onResult, List options, String query,
                               W_2 textState) {
        this.enabled = enabled;
        this.onResult = onResult;
        this.options = options;
        this.query = query;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        if (this.enabled) {
            // query is the one captured at construction, not the current text state.
            ArrayList updatedOptions = l.Y((Collection) this.options, this.query);
            this.onResult.invoke(updatedOptions);
            // The text is cleared only after onResult has received the updated options.
            this.textState.setValue("");
        }
        return o_2.a;
    }
}
