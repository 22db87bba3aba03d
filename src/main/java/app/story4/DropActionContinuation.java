/*
 * Carries the resumable state of StoryGameViewModel.checkBalance. Each resumption records the
 * incoming value, flags the label and calls checkBalance again with this object as its
 * continuation.
 */
package app.story4;

import com.obneren.mimel.core.models.economy.DropInsufficientInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for StoryGameViewModel.checkBalance.
public final class DropActionContinuation extends ContinuationImpl {
    public DropInsufficientInfo.ActionType actionType;
    public int stepIndex;
    public StoryGameViewModel host;
    public int stateFlags;
    public Object result;
    /**
     * owner is fixed at construction and is the view model passed on each re-entry.
     */
    public final StoryGameViewModel owner;

    public DropActionContinuation(StoryGameViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sign bit marks the call as a resumption.
        this.stateFlags |= -2147483648;
        return StoryGameViewModel.checkBalance(this.owner, 0, null, this);
    }
}
