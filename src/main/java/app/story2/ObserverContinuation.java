/*
 * Saves the suspended state of OfferwallCreator.createOfferwallId: the resume value and the label
 * of the step to continue from.
 */
package app.story2;

public final class ObserverContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final OfferwallCreator owner;

    public ObserverContinuation(OfferwallCreator offerwallCreator, u8.c_2 continuation) {
        super(continuation);
        this.owner = offerwallCreator;
    }

    /**
     * Flags resumeLabel with its sign bit and calls createOfferwallId again with null arguments and
     * this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.createOfferwallId(null, null, this);
    }
}
