/*
 * Two-argument callback that holds a scene message, an item list, two booleans and four callbacks,
 * and on each invoke hands them all to MimelUiHelper.InitialSceneMessageEditor with the first
 * argument cast to q_2.
 */
package app.story3;

import B8.a_2;
import B8.c_2;
import B8.e_2;
import app.ui.MimelUiHelper;
import h0.q_2;
import h0.r_2;
import java.util.List;
import o8.o_2;

public final class ScreenContentLambda implements e_2 {

    public final EditableInitialSceneMessage model;
    public final List items;
    public final boolean enabled;
    public final boolean selected;
    public final a_2 onClick;
    public final a_2 onLongClick;
    public final a_2 onDismiss;
    public final c_2 onSelect;

    public ScreenContentLambda(
            EditableInitialSceneMessage model,
            List items,
            boolean enabled,
            boolean selected,
            a_2 onClick,
            a_2 onLongClick,
            a_2 onDismiss,
            c_2 onSelect,
            int flags) {
        this.model = model;
        this.items = items;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Throws NullPointerException when the second argument is null, so a null never reaches
        // the editor call.
        flags.getClass();
        // The last argument is always r_2.H(1), not derived from the captured or passed flags.
        MimelUiHelper.InitialSceneMessageEditor(
                model,
                items,
                enabled,
                selected,
                onClick,
                onLongClick,
                onDismiss,
                onSelect,
                (q_2) composer,
                r_2.H(1));
        // Every call ends with o_2.a as its result.
        return o_2.a;
    }
}
