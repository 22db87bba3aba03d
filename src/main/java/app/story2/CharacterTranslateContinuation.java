/*
 * Saves StoryTranslator.translateCharacter across suspensions, holding the StoryCharacter and name
 * between steps; both start null.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.StoryCharacter;

public final class CharacterTranslateContinuation extends u8.c_2 {
    /**
     * Mutable saved state; resumption goes through the final repo field instead.
     */
    public StoryTranslator owner;
    public Object resultValue;
    public Object resultValue2;
    public int resumeLabel;
    public StoryCharacter character = null;
    public String name = null;
    public final StoryTranslator repo;

    public CharacterTranslateContinuation(StoryTranslator storyTranslator, u8.c_2 continuation) {
        super(continuation);
        this.repo = storyTranslator;
    }

    /**
     * The resumed value lands in resultValue2, and translateCharacter is then called with nulls
     * after the sign bit of resumeLabel is set.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue2 = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repo.translateCharacter(null, null, this);
    }
}
