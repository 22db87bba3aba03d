/*
 * Holds PendingTransactionService.loadStory's resume value and step label while that call is
 * suspended.
 */
package app.story2;

public final class StoryLoadContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final PendingTransactionService owner;

    public StoryLoadContinuation(PendingTransactionService pendingTransactionService, u8.c_2 continuation) {
        super(continuation);
        this.owner = pendingTransactionService;
    }

    /**
     * Stores the value the call resumes with, flags resumeLabel with its sign bit and re-enters
     * loadStory with null arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.loadStory(null, null, this);
    }
}
