/*
 * Maps StoryVisibility ordinals to switch case numbers: Public is 1, Invitation is 2 and Private
 * is 3, and any other constant stays 0. Each store has its own try, so a constant missing at run
 * time only leaves its slot at 0.
 */
package app.story3;

import com.obneren.mimel.core.models.enums.StoryVisibility;

public abstract class StoryVisibilityMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility;

    static {
        int[] is = new int[StoryVisibility.values().length];
        try {
            is[StoryVisibility.Public.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Invitation.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Private.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility = is;
    }
}
