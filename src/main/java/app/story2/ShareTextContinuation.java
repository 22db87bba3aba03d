/*
 * Holds PendingTransactionService.shareText's state while it is suspended, saving storyId and the
 * value the call resumes with.
 */
package app.story2;

public final class ShareTextContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public String storyId;
    public final PendingTransactionService owner;

    public ShareTextContinuation(PendingTransactionService pendingTransactionService, u8.c_2 continuation) {
        super(continuation);
        this.owner = pendingTransactionService;
    }

    /**
     * Sets the sign bit of resumeLabel, then re-enters shareText with null arguments so storyId
     * comes from this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.shareText(null, null, this);
    }
}
