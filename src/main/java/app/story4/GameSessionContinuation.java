/*
 * Re-entry point for StoryGameViewModel.generateInitialScene. Each resumption stores its value in
 * result, marks stateFlags and calls generateInitialScene again for the stored owner, passing this
 * continuation.
 */
package app.story4;

import com.obneren.mimel.core.models.game.GameSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for StoryGameViewModel.generateInitialScene.
public final class GameSessionContinuation extends ContinuationImpl {
    /**
     * session and stateOwner are public mutable fields, so generateInitialScene can read and write
     * them through this object.
     */
    public GameSession session;
    public StoryGameViewModel stateOwner;
    public int stateFlags;
    public Object result;
    public final StoryGameViewModel owner;

    public GameSessionContinuation(StoryGameViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sign bit marks the call as a resumption.
        this.stateFlags |= -2147483648;
        return StoryGameViewModel.generateInitialScene(this.owner, null, this);
    }
}
