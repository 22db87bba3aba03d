/*
 * Maps CharacterGender ordinals to switch case numbers: 1 for Male, 2 for Female, 3 for Other and
 * 4 for Unknown. Each store is guarded on its own, so a constant absent at run time leaves its
 * entry at 0 and does not break class initialization.
 */
package app.story5;

import com.obneren.mimel.core.models.enums.CharacterGender;

public abstract class GenderOrdinalMapping {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender;

    static {
        // The length follows values(), so constants with no store below keep 0 and match no case.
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
