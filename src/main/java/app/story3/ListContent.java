/*
 * Renders one labelled, selectable option through one of four composables chosen by variant.
 * Variant 0 uses StoryScreenKt.TypeOption, 1 uses OnboardingScreensKt.OptionButton, 2 uses
 * ComposeScreens.ChipButton, and any other value uses AppUtils.SearchTab. All four receive the
 * same argument order, with h0.r_2.H(1) first and the selected flag last.
 */
package app.story3;

import app.onboarding.OnboardingScreensKt;
import app.ui.screens.ComposeScreens;
import app.utils.AppUtils;

public final class ListContent implements B8.e_2 {
    public final int variant;
    public final String $label;
    public final B8.a_2 $onSelect;
    public final boolean $selected;
    public final v0.r_2 modifier;

    /**
     * This constructor ignores its int argument and always selects variant 0.
     */
    public ListContent(int i, B8.a_2 function0, String str, v0.r_2 modifier, boolean z) {
        this.variant = 0;
        this.modifier = modifier;
        this.$label = str;
        this.$selected = z;
        this.$onSelect = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                StoryScreenKt.TypeOption(h0.r_2.H(1), this.$onSelect, composer, this.$label, this.modifier, this.$selected);
                return o8.o_2.a;
            case 1:
                OnboardingScreensKt.OptionButton(h0.r_2.H(1), this.$onSelect, composer, this.$label, this.modifier, this.$selected);
                return o8.o_2.a;
            case 2:
                ComposeScreens.ChipButton(h0.r_2.H(1), this.$onSelect, composer, this.$label, this.modifier, this.$selected);
                return o8.o_2.a;
            default:
                AppUtils.SearchTab(h0.r_2.H(1), this.$onSelect, composer, this.$label, this.modifier, this.$selected);
                return o8.o_2.a;
        }
    }

    /**
     * Takes the variant from the last argument; the int before it is not stored.
     */
    public ListContent(String str, boolean z, B8.a_2 function0, v0.r_2 modifier, int i, int i2) {
        this.variant = i2;
        this.$label = str;
        this.$selected = z;
        this.$onSelect = function0;
        this.modifier = modifier;
    }
}
