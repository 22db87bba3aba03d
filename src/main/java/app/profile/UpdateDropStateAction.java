/*
 * A click callback that applies one of four changes, chosen by the action code, to the given
 * MissionsViewModel. Codes 0, 1 and any other value replace the view model's uiStateFlow value
 * with a copy of the current StoreUiState, each using its own copy$default mask. Code 2 calls
 * refreshData(true) instead of touching the flow.
 */
package app.profile;

import app.drop.viewmodel.MissionsViewModel;
import app.drop.viewmodel.StoreUiState;

public final class UpdateDropStateAction implements B8.a_2 {
    /**
     * DropDialogButtons passes 0, 1 or 3. Code 2 and any other value are also accepted.
     */
    public final int action;
    public final MissionsViewModel state;

    public UpdateDropStateAction(MissionsViewModel missionsViewModel, int action) {
        this.action = action;
        this.state = missionsViewModel;
    }

    @Override
    public final Object invoke() {
        MissionsViewModel missionsViewModel = this.state;
        // Each state update retries the compare-and-set until it succeeds
        switch (this.action) {
            case 0:
                O8.Q_2 mutableStateFlow = missionsViewModel.uiStateFlow;
                while (true) {
                    // Each pass builds its copy from the value it has just read. g stores the copy
                    // only if the flow still holds that exact value, so a concurrent change is
                    // reread rather than overwritten.
                    Object value = mutableStateFlow.getValue();
                    StoreUiState storeUiState = (StoreUiState) value;
                    // In the copy$default mask, set bits keep the current field values and clear
                    // bits take the null or false passed here. The three cases use different
                    // masks, so each one resets a different set of fields.
                    if (mutableStateFlow.g(value, StoreUiState.copy$default(storeUiState, null, null, null, null, null, false, false, false, false, false, null, null, false, null, null, null, false, 4128767))) {
                        return o8.o_2.a;
                    }
                }
            case 1:
                O8.Q_2 mutableStateFlow2 = missionsViewModel.uiStateFlow;
                while (true) {
                    Object value2 = mutableStateFlow2.getValue();
                    StoreUiState storeUiState2 = (StoreUiState) value2;
                    if (mutableStateFlow2.g(value2, StoreUiState.copy$default(storeUiState2, null, null, null, null, null, false, false, false, false, false, null, null, false, null, null, null, false, 4063231))) {
                        return o8.o_2.a;
                    }
                }
            case 2:
                // This only triggers a reload and does not write to the flow here, so it needs no
                // retry loop.
                missionsViewModel.refreshData(true);
                return o8.o_2.a;
            default:
                O8.Q_2 mutableStateFlow3 = missionsViewModel.uiStateFlow;
                while (true) {
                    Object value3 = mutableStateFlow3.getValue();
                    StoreUiState storeUiState3 = (StoreUiState) value3;
                    if (mutableStateFlow3.g(value3, StoreUiState.copy$default(storeUiState3, null, null, null, null, null, false, false, false, false, false, null, null, false, null, null, null, false, 3407871))) {
                        return o8.o_2.a;
                    }
                }
        }
    }
}
