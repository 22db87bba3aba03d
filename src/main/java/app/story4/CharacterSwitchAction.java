/*
 * Serves two composables from one class. The mode picked at construction decides whether invoking
 * it as a Function2 draws StoryOverlays.showCharacterPanel or StoryScreens.characterCard, both
 * with the same character, callback and changed flags.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.story5.StoryScreens;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CharacterSwitchAction implements Function2 {
    public final int mode;
    public final StoryCharacter character;
    public final Function0 callback;
    public final int changedBits;

    /**
     * mode comes last in the parameter list even though it is stored first, so callers must keep
     * this order.
     */
    public CharacterSwitchAction(StoryCharacter character, Function0 callback, int changedBits, int mode) {
        this.mode = mode;
        this.character = character;
        this.callback = callback;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (mode) {
            case 0:
            StoryOverlays.showCharacterPanel(this.character, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
            break;
            // Every mode other than 0, including negative values, lands here.
            default:
            StoryScreens.characterCard(this.character, this.callback, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
        }
    }
}
