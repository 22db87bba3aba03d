/*
 * Zero-argument action bound to a DreamStoryViewModel and a MutableState; kind picks what invoke
 * does. Kinds 0, 1 and 2 call resetDraft and then set the state to true, false or null. Any other
 * kind clears the view model's image fields, writes an updated CreationUiState into _uiState and
 * sets the state to false. Each path returns Unit.
 */
package app.story3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdater implements Function0 {
    public final int kind;
    public final MutableState state;
    public final DreamStoryViewModel viewModel;

    public StateUpdater(DreamStoryViewModel dreamStoryViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.viewModel = dreamStoryViewModel;
        this.state = mutableState;
    }

    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        DreamStoryViewModel dreamStoryViewModel = this.viewModel;
        switch (i) {
            case 0:
                dreamStoryViewModel.resetDraft();
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 1:
                dreamStoryViewModel.resetDraft();
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                dreamStoryViewModel.resetDraft();
                mutableState.setValue((Object) null);
                return unit;
            default:
                dreamStoryViewModel.imageBytes = null;
                dreamStoryViewModel.uploadedImageUrl = null;
                MutableStateFlow mutableStateFlow = dreamStoryViewModel._uiState;
                // Compare-and-set loop: if another writer replaced the value between getValue and
                // compareAndSet, the copy is rebuilt from the newer value. No concurrent update is
                // overwritten this way.
                while (true) {
                    Object v = mutableStateFlow.getValue();
                    CreationUiState creationUiState = (CreationUiState) v;
                    if (mutableStateFlow.compareAndSet(v, CreationUiState.copy$default(creationUiState, null, null, null, null, null, null, false, null, false, null, true, false, null, false, null, null, null, null, null, null, false, null, null, false, null, false, null, false, false, null, null, null, false, null, null, null, null, -251393, 25))) {
                        int flags = ImagePickerDefaults.flags;
                        // The state is set only after the flow update succeeds.
                        mutableState.setValue(Boolean.FALSE);
                        return unit;
                    }
                }
        }
    }
}
