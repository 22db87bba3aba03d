/*
 * Keeps the suspended state of MainViewModel.claimReferral. viewModel and code hold values across
 * suspension, label records the resume point, and the call is re-entered with this object in place
 * of the code argument.
 */
package app.dream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoinResumeState extends ContinuationImpl {

    public MainViewModel viewModel;

    public String code;

    public Object result;

    public int label;

    public final MainViewModel owner;

    public CoinResumeState(MainViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    // Stores the result and re-enters the suspended call
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.claimReferral(null, this);
    }
}
