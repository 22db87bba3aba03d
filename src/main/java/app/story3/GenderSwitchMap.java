/*
 * Table indexed by CharacterGender ordinal that numbers Male, Female, Other and Unknown as 1 to 4
 * for switch statements. Any slot not set stays 0.
 */
package app.story3;

import com.obneren.mimel.core.models.enums.CharacterGender;

public abstract class GenderSwitchMap {
    public static final int[] $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender;

    static {
        int[] iArr = new int[CharacterGender.values().length];
        // Each store has its own try, so a constant absent at run time leaves only its own slot at
        // 0.
        try {
            iArr[CharacterGender.Male.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[CharacterGender.Female.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[CharacterGender.Other.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[CharacterGender.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obneren$mimel$core$models$enums$CharacterGender = iArr;
    }
}
