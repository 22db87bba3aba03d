/*
 * Builds, once at class load, a table indexed by role ordinal holding 1, 2 or 3 for Romanceable,
 * Supporting and Villain.
 */
package app.story3;

import com.obneren.mimel.core.models.enums.CharacterRole;

public abstract class CharacterRoleOrdinals {

    // Maps CharacterRole ordinals to switch case numbers.
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterRole;

    static {
        int[] i = new int[CharacterRole.values().length];
        // Each write is guarded separately, so a role that is absent at run time leaves its slot
        // at 0, as every other unlisted role is.
        try {
            i[CharacterRole.Romanceable.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            i[CharacterRole.Supporting.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            i[CharacterRole.Villain.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$obneren$mimel$core$models$enums$CharacterRole = i;
    }
}
