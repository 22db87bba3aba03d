/*
 * Fills, at class load, an int array indexed by ResponseStreamStatus ordinal, with 1 for COMPLETE
 * and 2 for ERROR. Every other status keeps 0.
 */
package app.story4;

import com.obneren.mimel.core.models.game.ResponseStreamStatus;

// Ordinal lookup table for switches over ResponseStreamStatus.
public abstract class StreamStatusSwitchMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$game$ResponseStreamStatus;

    static {
        int[] statuses = new int[ResponseStreamStatus.values().length];

        // A NoSuchFieldError for either constant is caught, so the other entry is still set.
        try {
            statuses[ResponseStreamStatus.COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statuses[ResponseStreamStatus.ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$obneren$mimel$core$models$game$ResponseStreamStatus = statuses;
    }
}
