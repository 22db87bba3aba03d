/*
 * Holds the resumption state of StoryGameViewModel.loadReplyAssistUsage. invokeSuspend stores the
 * resumed value, flags stateFlags and calls loadReplyAssistUsage again for the fixed owner,
 * passing itself.
 */
package app.story4;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for StoryGameViewModel.loadReplyAssistUsage.
public final class PipelineContinuation extends ContinuationImpl {
    /**
     * first and second are public, mutable and typed as the view model, unlike the final owner.
     */
    public StoryGameViewModel first;
    public StoryGameViewModel second;
    public int stateFlags;
    public Object result;
    public final StoryGameViewModel owner;

    public PipelineContinuation(StoryGameViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sign bit marks the call as a resumption.
        this.stateFlags |= -2147483648;
        return StoryGameViewModel.loadReplyAssistUsage(this.owner, this);
    }
}
