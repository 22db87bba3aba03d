/*
 * Keeps two lists, a title and subtitle, a map of extras, two single-argument callbacks, a
 * Modifier and the caller's changed flags. Whenever the object is invoked as a Function2 of
 * Composer and int, it replays them into StoryComposables.CharacterList.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.story.ui.StoryComposables;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListMapAction implements Function2 {
    public final List items;
    public final List choices;
    public final String title;
    public final String subtitle;
    public final Map extras;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Modifier context;
    public final int changedBits;

    public ListMapAction(List items, List choices, String title, String subtitle, Map extras, Function1 onSelect, Function1 onDismiss, Modifier context, int changedBits) {
        this.items = items;
        this.choices = choices;
        this.title = title;
        this.subtitle = subtitle;
        this.extras = extras;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.context = context;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // The casts fail with a ClassCastException if the first argument is not a Composer or the
        // second is not a Number.
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Only the low bit is forced on in the stored flags and the other bits pass through
        // unchanged, so stored bits 4 become 5.
        StoryComposables.CharacterList(this.items, this.choices, this.title, this.subtitle, this.extras, this.onSelect, this.onDismiss, this.context, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
    }
}
