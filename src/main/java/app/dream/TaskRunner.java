/*
 * Wraps one MainViewModel action as a no-argument function that a UI callback can hold, with the
 * kind fixed at construction picking the action. Most kinds call a single view-model method. Kind
 * 1 launches MainLaunchTask in the view model's coroutine scope, kinds 5 and 8 rewrite the shared
 * AppUiState flow, and kind 6 clears a pending review prompt. Every path returns Unit.
 */
package app.dream;

import androidx.lifecycle.ViewModelKt;
import app.story2.ReviewPromptManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TaskRunner implements Function0 {

    public final int kind;
    public final MainViewModel owner;

    public TaskRunner(MainViewModel receiver, int typeId) {
        this.kind = typeId;
        this.owner = receiver;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainViewModel owner = this.owner;
        switch (kind) {
            case 0:
                owner.refresh();
                break;
            case 1:
                // The launch is tied to viewModelScope, so it is cancelled when the view model is
                // cleared.
                L8.D_2.w(ViewModelKt.getViewModelScope(owner), null, new MainLaunchTask(owner, null), 3);
                break;
            case 2:
                owner.retry();
                break;
            case 3:
                // clearState runs before refresh, so the refresh starts from the cleared state.
                owner.clearState();
                owner.refresh();
                break;
            case 4:
                owner.retry();
                break;
            case 5: {
                MutableStateFlow<AppUiState> flow = owner.state;
                AppUiState before;
                // Retry loop: if compareAndSet loses a race, the copy is rebuilt from the newer
                // state. Kind 8 below differs only in the mask passed to copy.
                do {
                    before = flow.getValue();
                } while (!flow.compareAndSet(before, AppUiState.copy(before,
                    null, false, null, null, null, false, null, null,
                    null, null, null, null, null, null, false, false, null, null, false, false, null, 33292287)));
                return Unit.INSTANCE;
            }
            case 6: {
                // Holding ReviewPromptManager.lock orders this clear with any other code that
                // synchronizes on the same lock.
                synchronized (ReviewPromptManager.lock) {
                    ReviewPromptManager.pending.set(null);
                }
                break;
            }
            case 7:
                owner.dismiss();
                break;
            case 8: {
                MutableStateFlow<AppUiState> flow = owner.state;
                AppUiState before;
                do {
                    before = flow.getValue();
                } while (!flow.compareAndSet(before, AppUiState.copy(before,
                    null, false, null, null, null, false, null, null,
                    null, null, null, null, null, null, false, false, null, null, false, false, null, 33548287)));
                return Unit.INSTANCE;
            }
            // Any kind not listed above behaves like kind 7 and dismisses.
            default:
                owner.dismiss();
                break;
        }
        return Unit.INSTANCE;
    }
}
