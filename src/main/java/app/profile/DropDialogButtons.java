/*
 * Supplies one of three composable button bodies, chosen by the variant int, all bound to the same
 * MissionsViewModel. Each branch either skips or opens a keyed group, remembers an
 * UpdateDropStateAction for the view model and passes it as the click callback to G1_2.h, with a
 * content lambda from SettingsLambdas. Variant 0 maps to action 0 and lambda3, and variant 1 to
 * action 1 and lambda5. Any other value maps to action 3 and lambda1.
 */
package app.profile;

import app.drop.viewmodel.MissionsViewModel;

import e0.G1_2;

public final class DropDialogButtons implements B8.e_2 {
    /**
     * Only 0 and 1 have their own branches. Every other value, negative ones included, takes the
     * default branch.
     */
    public final int variant;
    public final MissionsViewModel viewModel;

    public DropDialogButtons(MissionsViewModel missionsViewModel, int variant) {
        this.variant = variant;
        this.viewModel = missionsViewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        MissionsViewModel missionsViewModel = this.viewModel;
        switch (this.variant) {
            case 0:
                h0.q_2 composer = (h0.q_2) composerArg;
                int intValue = ((Number) changedArg).intValue();
                if ((intValue & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    // Each branch opens its group with its own key, so a remembered action from
                    // one variant is never read back by another.
                    composer.b0(1609882818);
                    boolean changed = composer.h(missionsViewModel);
                    Object rememberedValue = composer.Q();
                    // A new action is built only when composer.h reports that the view model
                    // changed or the slot still holds the h0.l.a sentinel. Otherwise the stored
                    // instance is reused across recompositions.
                    if (changed || rememberedValue == h0.l.a) {
                        rememberedValue = new UpdateDropStateAction(missionsViewModel, 0);
                        composer.m0(rememberedValue);
                    }
                    B8.a_2 onClick = (B8.a_2) rememberedValue;
                    // Ends the group opened by b0 on the remember path. It must run before the
                    // button is emitted.
                    composer.p(false);
                    // The remembered action becomes the button's click handler, and lambda3
                    // supplies its content.
                    G1_2.h(onClick, null, false, null, null, null, SettingsLambdas.lambda3, composer, 805306368, 510);
                }
                return o8.o_2.a;
            case 1:
                h0.q_2 composer2 = (h0.q_2) composerArg;
                int intValue2 = ((Number) changedArg).intValue();
                if ((intValue2 & 3) == 2 && composer2.F()) {
                    composer2.W();
                } else {
                    composer2.b0(1609901257);
                    boolean changed2 = composer2.h(missionsViewModel);
                    Object rememberedValue2 = composer2.Q();
                    if (changed2 || rememberedValue2 == h0.l.a) {
                        rememberedValue2 = new UpdateDropStateAction(missionsViewModel, 1);
                        composer2.m0(rememberedValue2);
                    }
                    B8.a_2 onClick2 = (B8.a_2) rememberedValue2;
                    composer2.p(false);
                    // Same call shape as variant 0, but with action 1 and lambda5 as content.
                    G1_2.h(onClick2, null, false, null, null, null, SettingsLambdas.lambda5, composer2, 805306368, 510);
                }
                return o8.o_2.a;
            default:
                h0.q_2 composer3 = (h0.q_2) composerArg;
                int intValue3 = ((Number) changedArg).intValue();
                if ((intValue3 & 3) == 2 && composer3.F()) {
                    composer3.W();
                } else {
                    composer3.b0(1609864833);
                    boolean changed3 = composer3.h(missionsViewModel);
                    Object rememberedValue3 = composer3.Q();
                    if (changed3 || rememberedValue3 == h0.l.a) {
                        // The default variant sends action 3, which UpdateDropStateAction handles
                        // in its default branch.
                        rememberedValue3 = new UpdateDropStateAction(missionsViewModel, 3);
                        composer3.m0(rememberedValue3);
                    }
                    B8.a_2 onClick3 = (B8.a_2) rememberedValue3;
                    composer3.p(false);
                    G1_2.h(onClick3, null, false, null, null, null, SettingsLambdas.lambda1, composer3, 805306368, 510);
                }
                return o8.o_2.a;
        }
    }
}
