/*
 * Keeps CallableInvoker.invokeCallable's resume value and step label while that call is suspended.
 */
package app.story2;

public final class InvokeCallableContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final CallableInvoker owner;

    public InvokeCallableContinuation(CallableInvoker callableInvoker, u8.c_2 continuation) {
        super(continuation);
        this.owner = callableInvoker;
    }

    /**
     * Marks resumeLabel with its sign bit and re-enters invokeCallable with two null arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.invokeCallable(null, null, this);
    }
}
