/*
 * Stores a character, three display flags, a float alpha, one tap callback and the caller's
 * changed flags. Each time the object is invoked as a Function2 of Composer and int, it reruns
 * StoryComposables.StoryCharacterCard with them.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.story.ui.StoryComposables;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CharacterStyleAction implements Function2 {
    public final StoryCharacter character;
    public final boolean showName;
    public final boolean highlighted;
    public final boolean animated;
    public final float alpha;
    public final Function0 onTap;
    public final int changedBits;

    public CharacterStyleAction(StoryCharacter character, boolean showName, boolean highlighted, boolean animated, float alpha, Function0 onTap, int changedBits) {
        this.character = character;
        this.showName = showName;
        this.highlighted = highlighted;
        this.animated = animated;
        this.alpha = alpha;
        this.onTap = onTap;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // A null second argument would throw on unboxing, because it is cast to Number and read
        // with intValue.
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The fields are passed in declaration order, and updateChangedFlags receives changedBits
        // with bit 0 forced on.
        StoryComposables.StoryCharacterCard(this.character, this.showName, this.highlighted, this.animated, this.alpha, this.onTap, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
    }
}
