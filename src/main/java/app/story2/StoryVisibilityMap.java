/*
 * Maps each StoryVisibility ordinal to a switch case number: Public becomes 1, Invitation becomes
 * 2, and every other constant stays 0.
 */
package app.story2;

import com.obneren.mimel.core.models.enums.StoryVisibility;

public abstract class StoryVisibilityMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility;

    static {
        int[] ordinals = new int[StoryVisibility.values().length];
        // A NoSuchFieldError leaves that slot at 0, so a missing constant does not make static
        // initialization fail.
        try {
            ordinals[StoryVisibility.Public.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[StoryVisibility.Invitation.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility = ordinals;
    }
}
