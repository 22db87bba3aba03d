/*
 * Continuation for CharacterRepository.loadCreatorStories that stores the resumed value and calls
 * that method again with 0L and itself.
 */
package app.story2;

import u8.c_2;

public final class DelayContinuation extends c_2 {
    public Object result;
    public CharacterRepository store;
    public final CharacterRepository owner;
    public int resumeState;

    public DelayContinuation(CharacterRepository characterRepository, c_2 continuation2) {
        super(continuation2);
        this.owner = characterRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadCreatorStories(0L, this);
    }
}
