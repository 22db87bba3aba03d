/*
 * Builds a table from CharacterGender ordinals to case numbers: 1 for Male, 2 for Female, 3 for
 * Other and 4 for Unknown. A switch can then branch on the table entry instead of on the enum
 * constant. Each store sits in its own try, so a constant missing at run time leaves its entry at
 * 0 instead of failing class initialization.
 */
package app.story5;

import com.obneren.mimel.core.models.enums.CharacterGender;

public abstract class CharacterGenderMapping {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender;

    static {
        // Sized by values().length, so any constant not listed below keeps entry 0, which matches
        // none of the case numbers 1 to 4.
        int[] iArr = new int[CharacterGender.values().length];
        $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender = iArr;
        try {
            iArr[CharacterGender.Male.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[CharacterGender.Female.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[CharacterGender.Other.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[CharacterGender.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
