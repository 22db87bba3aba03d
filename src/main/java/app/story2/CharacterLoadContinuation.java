/*
 * Continuation for CharacterRepository.loadCharacter that stores the resumed value and calls
 * loadCharacter again with a null argument and itself.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.StoryCharacter;
import u8.c_2;

public final class CharacterLoadContinuation extends c_2 {
    public Object result;
    public CharacterRepository store;
    public int resumeState;
    public final CharacterRepository owner;
    public StoryCharacter character;

    public CharacterLoadContinuation(CharacterRepository characterRepository, c_2 continuation2) {
        super(continuation2);
        this.owner = characterRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 3 becomes 0x80000003 and the lower bits are kept.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadCharacter(null, CharacterLoadContinuation.this);
    }
}
