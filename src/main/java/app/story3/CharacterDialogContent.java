/*
 * Replays one composable call with captured arguments. Variant 0 casts the target to String and
 * calls StoryScreenKt.OptionToggle. Any other variant casts it to StoryCharacter and calls
 * StoryComposeUtils.CharacterCard. Both pass the two flags and the callback unchanged, along with
 * the stored changedFlags with bit 0 set and passed through h0.r_2.H.
 */
package app.story3;

import app.story.compose.StoryComposeUtils;
import com.obneren.mimel.core.models.domain.StoryCharacter;

public final class CharacterDialogContent implements B8.e_2 {
    public final int variant;
    /**
     * Its runtime type must match the variant, or the cast in invoke throws ClassCastException.
     */
    public final Object target;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final B8.a_2 callback;
    public final int changedFlags;

    public CharacterDialogContent(Object obj, boolean z, boolean z2, B8.a_2 function0, int i, int i2) {
        this.variant = i2;
        this.target = obj;
        this.primaryFlag = z;
        this.secondaryFlag = z2;
        this.callback = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                String str = (String) this.target;
                h0.q_2 composer = (h0.q_2) obj;
                int changed = h0.r_2.H(this.changedFlags | 1);
                StoryScreenKt.OptionToggle(str, this.primaryFlag, this.secondaryFlag, this.callback, composer, changed);
                return o8.o_2.a;
            default:
                StoryCharacter storyCharacter = (StoryCharacter) this.target;
                h0.q_2 composer2 = (h0.q_2) obj;
                int changed2 = h0.r_2.H(this.changedFlags | 1);
                StoryComposeUtils.CharacterCard(storyCharacter, this.primaryFlag, this.secondaryFlag, this.callback, composer2, changed2);
                return o8.o_2.a;
        }
    }
}
