/*
 * Collects a Boolean flow and updates four Compose states from each value, consulting the G.B
 * settings and the GameUiState held in playbackState.
 */
package app.story4;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class SpeakerToggleAction implements FlowCollector {
    public final G.B settings;
    public final MutableState voiceEnabledState;
    public final MutableState playbackState;
    public final MutableState autoPlayState;
    public final MutableState muteState;

    public SpeakerToggleAction(G.B settings, MutableState voiceEnabledState, MutableState playbackState, MutableState autoPlayState, MutableState muteState) {
        this.settings = settings;
        this.voiceEnabledState = voiceEnabledState;
        this.playbackState = playbackState;
        this.autoPlayState = autoPlayState;
        this.muteState = muteState;
    }

    @Override
    public final Object emit(Object object, Continuation continuation) {
        boolean z = (Boolean) object;
        // On false, voiceEnabledState becomes the negation of settings.d().
        if (!z) {
            Boolean bValueOf = !this.settings.d();
            this.voiceEnabledState.setValue(bValueOf);
        }
        // The remaining updates happen only while the current GameUiState reports isStreaming.
        if (((GameUiState) this.playbackState.getValue()).isStreaming) {
            MutableState mute = this.muteState;
            MutableState autoPlay = this.autoPlayState;
            // While streaming, false clears both mute and autoPlay. True sets mute only when
            // autoPlay is false, so when autoPlay is already true nothing changes.
            if (!z) {
                Boolean bValueOf2 = Boolean.FALSE;
                mute.setValue(bValueOf2);
                autoPlay.setValue(bValueOf2);
            } else if (!(Boolean) autoPlay.getValue()) {
                mute.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
