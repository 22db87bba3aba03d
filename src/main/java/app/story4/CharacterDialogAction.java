/*
 * Captures a character, a volume, a text and a click callback together with the caller's changed
 * flags. Each time it is invoked as a Function2 of Composer and int, it reruns
 * StoryOverlays.showCharacterDetail with them.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CharacterDialogAction implements Function2 {
    public final StoryCharacter character;
    public final double volume;
    public final String text;
    public final Function0 onClick;
    public final int changedBits;

    public CharacterDialogAction(StoryCharacter character, double volume, String text, Function0 onClick, int changedBits) {
        this.character = character;
        this.volume = volume;
        this.text = text;
        this.onClick = onClick;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The stored changedBits are ORed with 1 before updateChangedFlags, so stored bits 6
        // become 7. The int argument of this method plays no part.
        StoryOverlays.showCharacterDetail(this.character, this.volume, this.text, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
    }
}
