/*
 * Builds, once at class load, an int array indexed by RelationshipStage ordinal. It maps the seven
 * listed stages, from FirstMeeting to Marriage, to case numbers 1 to 7.
 */
package app.story4;

import com.obneren.mimel.core.models.enums.RelationshipStage;

// Ordinal lookup table for switches over RelationshipStage.
public abstract class RelationshipStageSwitchMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$RelationshipStage;

    static {
        // The array is sized from values(), so every ordinal has a slot. Stages not listed below
        // keep 0, which a switch using this table sends to its default.
        int[] stages = new int[RelationshipStage.values().length];

        try {
            // Each entry has its own try, so a constant missing at run time only skips that entry.
            // For example, if Crush were absent, Friend would still map to 3 and InLove to 5.
            stages[RelationshipStage.FirstMeeting.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.Acquaintance.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.Friend.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.Crush.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.InLove.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.Dating.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            stages[RelationshipStage.Marriage.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$obneren$mimel$core$models$enums$RelationshipStage = stages;
    }
}
