/*
 * Holds the suspended state of ReferralFlowCollector.handleProfile. The collector, profile and
 * draft fields keep their values across a suspension, and label records where to resume.
 */
package app.dream;

import com.obneren.mimel.core.models.UserProfile;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowResumeState extends ContinuationImpl {

    public ReferralFlowCollector savedCollector;

    public UserProfile profile;

    public ReferralDraft draft;

    public Object result;

    public int label;

    public final ReferralFlowCollector flowOwner;

    public FlowResumeState(ReferralFlowCollector flowOwner, Continuation continuation) {
        super(continuation);
        this.flowOwner = flowOwner;
    }

    // Stores the result and re-enters the suspended call
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption rather than a new call, which is
        // why null can be passed as the argument.
        this.label |= Integer.MIN_VALUE;
        return this.flowOwner.handleProfile(null, this);
    }
}
