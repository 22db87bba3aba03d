/*
 * Calls one of two screen composables with the same two callbacks and DreamStoryViewModel. Variant
 * 0 calls ComposeScreens.CharacterEditorSheet, and any other value calls
 * StoryScreenKt.StoryEditorScreen. Each passes its own fixed literal through h0.r_2.H, and the
 * constructor's fourth parameter is not stored.
 */
package app.story3;

import app.ui.screens.ComposeScreens;

public final class ScreenSetupContent implements B8.e_2 {
    public final int variant;
    public final DreamStoryViewModel config;
    public final B8.a_2 onFirst;
    public final B8.a_2 onSecond;

    public ScreenSetupContent(B8.a_2 function0, B8.a_2 function02, DreamStoryViewModel dreamStoryViewModel, int i, int i2) {
        this.variant = i2;
        this.onFirst = function0;
        this.onSecond = function02;
        this.config = dreamStoryViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                ComposeScreens.CharacterEditorSheet(this.onFirst, this.onSecond, this.config, composer, h0.r_2.H(55));
                return o8.o_2.a;
            default:
                StoryScreenKt.StoryEditorScreen(this.onFirst, this.onSecond, this.config, composer, h0.r_2.H(1));
                return o8.o_2.a;
        }
    }
}
