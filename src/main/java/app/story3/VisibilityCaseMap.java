/*
 * Maps StoryVisibility ordinals to switch case numbers: Private is 1, Invitation 2, Public 3,
 * Draft 4 and Unknown 5, with any other constant left at 0. The numbering differs from
 * StoryVisibilityMap, where Public is 1, so the two tables cannot be swapped.
 */
package app.story3;

import com.obneren.mimel.core.models.enums.StoryVisibility;

public abstract class VisibilityCaseMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility;

    static {
        int[] is = new int[StoryVisibility.values().length];
        try {
            is[StoryVisibility.Private.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Invitation.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Public.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Draft.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[StoryVisibility.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obneren$mimel$core$models$enums$StoryVisibility = is;
    }
}
