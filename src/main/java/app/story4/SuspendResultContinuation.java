/*
 * Holds the result and label needed to resume M.x_2's b, and calls b again whenever the coroutine
 * machinery resumes it.
 */
package app.story4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResultContinuation extends ContinuationImpl {
    public M.x_2 owner;
    /**
     * Set before every re-entry so that b finds the value it was resumed with.
     */
    public Object result;
    public int label;
    public final M.x_2 repository;

    public SuspendResultContinuation(M.x_2 repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        this.result = p0;
        // Mark the call as a resumption before re-entering the suspend function
        this.label |= 0x80000000;
        // Passing this continuation lets b see the stored result and the flagged label; b's return
        // value is passed straight back.
        return repository.b(0, this);
    }

}
