/*
 * Turns a StoryChatViewModel call into a no-argument callback chosen by kind. Kinds 0 and 2
 * forward to reload(true) and retry(). Kinds 1 and 3 and above replace uiState with an edited copy
 * inside a compare-and-set loop.
 */
package app.story4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    public final int kind;
    public final StoryChatViewModel viewModel;

    public StateUpdateAction(StoryChatViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        StoryChatViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                viewModel.reload(true);
                break;
            case 1:
                {
                    // Retry the compare-and-set until the copied state is stored
                    O8.Q_2 state = viewModel.uiState;
                    // Read again on every pass, so a concurrent write causes g to fail and the
                    // copy to be rebuilt from the newer value.
                    Object value;
                    // In copy$default, set mask bits keep the current field, so only the fields
                    // left clear in 16127 take the false and null arguments.
                    while (!state.g(value = state.getValue(),
                            ChatUiState.copy$default((ChatUiState) value, false, false, false, null, null, null, null,
                                    null, null, null, null, null, null, false, 16127))) {}
                    return Unit.INSTANCE;
                }
            case 2:
                viewModel.retry();
                break;
            default:
                {
                    O8.Q_2 state = viewModel.uiState;
                    Object value;
                    while (!state.g(value = state.getValue(),
                            ChatUiState.copy$default((ChatUiState) value, false, true, false, null, null, null, null,
                                    null, null, null, null, null, null, false, 16381))) {}
                    return Unit.INSTANCE;
                }
        }
        // Reached only by kinds 0 and 2, after their view model call returns.
        return Unit.INSTANCE;
    }
}
