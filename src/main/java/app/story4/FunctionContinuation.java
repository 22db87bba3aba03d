/*
 * Keeps the resumption state for StoryGameViewModel.refreshBalance. invokeSuspend saves the value
 * it is resumed with into result, sets the sign bit of stateFlags, and re-enters refreshBalance
 * with the fixed owner and itself.
 */
package app.story4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for StoryGameViewModel.refreshBalance.
public final class FunctionContinuation extends ContinuationImpl {
    public StoryGameViewModel stateMachine;
    public int stateFlags;
    public Object result;
    public final StoryGameViewModel owner;

    public FunctionContinuation(StoryGameViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sign bit marks the call as a resumption.
        this.stateFlags |= -2147483648;
        return StoryGameViewModel.refreshBalance(this.owner, this);
    }
}
