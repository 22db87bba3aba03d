/*
 * Saves GameSessionRepository.getOrCreateSession across suspensions, keeping characterName,
 * imageUrl, description and the StoryCharacter, plus four resume slots.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.StoryCharacter;

public final class GetOrCreateSessionContinuation extends u8.c_2 {
    public Object resultValue;
    public Object resultValue2;
    public Object resultValue3;
    public Object resultValue4;
    public int resumeLabel;
    public String characterName;
    public String imageUrl;
    public String description;
    public StoryCharacter character;
    public final GameSessionRepository owner;

    public GetOrCreateSessionContinuation(GameSessionRepository gameSessionRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = gameSessionRepository;
    }

    /**
     * Only resultValue4 receives the resumed value here. The sign bit of resumeLabel is set before
     * getOrCreateSession is re-entered with null arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue4 = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.getOrCreateSession(null, null, null, this);
    }
}
