/*
 * Stores the arguments of one of four composable calls, each built from a string or object, a
 * second object, a boolean and a Function0, and replays the call when invoked with the composer.
 * Each constructor fixes the kind and maps its parameters onto the shared fields in its own order,
 * and invoke casts them back according to the same kind. The saved changed value is forwarded with
 * its lowest bit forced on, while the int passed to invoke is only type-checked.
 */
package app.dream;

import com.obneren.mimel.core.models.economy.DropProduct;
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo;
import app.onboarding.OnboardingScreensKt;
import app.story5.StoryScreens;
import app.ui.story.StoryUiHelpers;
import app.ui.story2.StoryComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PurchaseActionInvoker implements Function2 {

    public final int kind;
    public final Object primary;     // label / purchase info / modifier
    /**
     * Holds the product for kind 2, the composable lambda for kind 1, the gradient brush for kind
     * 0, and the second Function0 for kind 3.
     */
    public final Object secondary;
    public final Function0 onDone;
    public final boolean flagA;
    /**
     * Change flags captured at construction. invoke passes changed | 1, so 4 becomes 5 and 5 stays
     * 5.
     */
    public final int changed;

    public PurchaseActionInvoker(PendingPurchaseInfo pendingPurchaseInfo, DropProduct dropProduct, Function0 function0, boolean z, int i) {
        kind = 2;
        primary = pendingPurchaseInfo;
        secondary = dropProduct;
        onDone = function0;
        flagA = z;
        changed = i;
    }

    public PurchaseActionInvoker(String str, p0.d_2 composableLambda, boolean z, Function0 function0, int i) {
        kind = 1;
        primary = str;
        secondary = composableLambda;
        flagA = z;
        onDone = function0;
        changed = i;
    }

    public PurchaseActionInvoker(String str, boolean z, C0.B gradientBrush, Function0 function0, int i) {
        kind = 0;
        primary = str;
        flagA = z;
        secondary = gradientBrush;
        onDone = function0;
        changed = i;
    }

    /**
     * Here purchaseStory goes into onDone and the other function into secondary. invoke hands them
     * to storyActionBar in that order, onDone first, so swapping these assignments would swap the
     * two callbacks.
     */
    public PurchaseActionInvoker(v0.r_2 modifier, Function0 purchaseStory, Function0 function0, boolean z, int i) {
        kind = 3;
        primary = modifier;
        onDone = purchaseStory;
        secondary = function0;
        flagA = z;
        changed = i;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        switch (kind) {
            case 0: {
                // The int is unboxed only to confirm the argument is an Integer, and any other
                // type throws ClassCastException.
                int i = ((Integer) obj).intValue();
                h0.q_2 composer = (h0.q_2) object;
                StoryUiHelpers.showStatusChip((String) primary, flagA, (C0.B) secondary,
                        onDone, composer, h0.r_2.H(changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                int i2 = ((Integer) obj).intValue();
                h0.q_2 composer2 = (h0.q_2) object;
                OnboardingScreensKt.OptionCard((String) primary, (p0.d_2) secondary,
                        flagA, onDone, composer2, h0.r_2.H(changed | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                int integer = ((Integer) obj).intValue();
                h0.q_2 composer3 = (h0.q_2) object;
                StoryComposables.PendingPurchaseRow((PendingPurchaseInfo) primary, (DropProduct) secondary,
                        onDone, flagA, composer3, h0.r_2.H(changed | 1));
                return Unit.INSTANCE;
            }
            // Kind 3 lands here, and any kind outside 0 to 2 is treated the same way.
            default: {
                int i3 = ((Integer) obj).intValue();
                h0.q_2 composer4 = (h0.q_2) object;
                StoryScreens.storyActionBar((v0.r_2) primary, onDone, (Function0) secondary,
                        flagA, composer4, h0.r_2.H(changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
