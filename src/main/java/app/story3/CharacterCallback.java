/*
 * No-argument callback that forwards a stored character to a stored c_2, with kind picking whether
 * it is wrapped or null-checked first.
 */
package app.story3;

import B8.a_2;
import B8.c_2;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import o8.o_2;

public final class CharacterCallback implements a_2 {

    public final int kind;
    public final c_2 onEvent;
    public final StoryCharacter character;

    /**
     * Both constructors set the same fields; only the argument order differs.
     */
    public CharacterCallback(StoryCharacter character, c_2 onEvent, int i) {
        this.kind = i;
        this.character = character;
        this.onEvent = onEvent;
    }

    public CharacterCallback(c_2 onEvent, StoryCharacter character, int i) {
        this.kind = i;
        this.onEvent = onEvent;
        this.character = character;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 is the only branch that wraps the character in a new CharacterItem
                // instead of passing it as is.
                onEvent.invoke(new CharacterItem(character));
                return o_2.a;
            case 1:
                // Kinds 1 to 7 pass the character even when it is null.
                onEvent.invoke(character);
                return o_2.a;
            case 2:
                onEvent.invoke(character);
                return o_2.a;
            case 3:
                onEvent.invoke(character);
                return o_2.a;
            case 4:
                onEvent.invoke(character);
                return o_2.a;
            case 5:
                onEvent.invoke(character);
                return o_2.a;
            case 6:
                onEvent.invoke(character);
                return o_2.a;
            case 7:
                onEvent.invoke(character);
                return o_2.a;
            case 8:
                // Kind 8 and any other kind skip the call when the character is null, but still
                // return o_2.a.
                StoryCharacter current = character;
                if (current != null) {
                    onEvent.invoke(current);
                }
                return o_2.a;
            default:
                StoryCharacter current2 = character;
                if (current2 != null) {
                    onEvent.invoke(current2);
                }
                return o_2.a;
        }
    }
}
