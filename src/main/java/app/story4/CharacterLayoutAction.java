/*
 * Bundles the eight inputs of StoryComposables.StoryCharacterProgressCard, including a scale and
 * separate tap and long-tap callbacks, and reissues that call when invoked as a Function2 of
 * Composer and int. The generic invoke casts its first argument to Composer and unboxes the second
 * through Number, so other argument types fail with a ClassCastException before the card is drawn.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.story.ui.StoryComposables;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CharacterLayoutAction implements Function2 {
    public final StoryCharacter character;
    public final boolean showName;
    public final boolean highlighted;
    public final boolean animated;
    public final double scale;
    public final Function0 onTap;
    public final Function0 onLongTap;
    public final int changedBits;

    public CharacterLayoutAction(StoryCharacter character, boolean showName, boolean highlighted, boolean animated, double scale, Function0 onTap, Function0 onLongTap, int changedBits) {
        this.character = character;
        this.showName = showName;
        this.highlighted = highlighted;
        this.animated = animated;
        this.scale = scale;
        this.onTap = onTap;
        this.onLongTap = onLongTap;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The arguments keep the constructor's order, with composer and the flags added at the
        // end. Because of changedBits | 1, a stored value of 0 still arrives with its lowest bit
        // set.
        StoryComposables.StoryCharacterProgressCard(this.character, this.showName, this.highlighted, this.animated, this.scale, this.onTap, this.onLongTap, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
    }
}
