/*
 * Bundles a target object, an int and an extra object into one Function2 callback that takes a
 * composer and a changed-flags Integer, and dispatches on variant to one of seventeen rendering
 * calls. Each constructor fixes variant, so an instance always runs the same branch. The first
 * constructor always sets variant to 2 for an I.B registry. Most branches cast target and extra to
 * the types their callee expects and pass param with bit 0 set through h0.r_2.H as the flags
 * argument. Every branch returns Unit.
 */
package app.scene;

import app.icons.IconResources;
import app.onboarding.OnboardingScreensKt;
import app.onboarding.StepState;
import app.profile.ProfileScreenKt;
import app.ui.story.StoryUiHelpers;
import app.ui.ActionBarHelper;
import app.ui.helpers.UiHelpers;
import app.ui.screens.ComposeScreens;
import app.ui.story2.StoryComposables;
import com.obneren.mimel.core.models.UserProfile;
import com.obneren.mimel.core.models.domain.NotificationItem;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import com.obneren.mimel.core.models.economy.DropTransaction;
import com.obneren.mimel.core.models.game.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeActionLambda implements Function2 {

    /**
     * Chooses the branch in invoke. The casts there assume target and extra hold the types that
     * branch expects, so a mismatch throws ClassCastException only when the callback runs, not at
     * construction.
     */
    public final int variant;
    public final Object target;
    /**
     * Item index for variants 0 to 2; for the other variants it is the source of the flags passed
     * to the callee.
     */
    public final int param;
    public final Object extra;

    public ComposeActionLambda(int param, I.B registry, Object extra) {
        this.variant = 2;
        this.target = registry;
        this.param = param;
        this.extra = extra;
    }

    public ComposeActionLambda(I.B registry, int param, Object extra, int mask, int variant) {
        this.variant = variant;
        this.target = registry;
        this.param = param;
        this.extra = extra;
    }
    /**
     * The argument order differs from the other constructors: target, param, variant, then extra.
     */
    public ComposeActionLambda(Object target, int param, int variant, Object extra) {
        this.variant = variant;
        this.target = target;
        this.extra = extra;
        this.param = param;
    }


    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        h0.q_2 composer = (h0.q_2) composerObj;
        // changedObj must be a non-null Integer, because unboxing null throws
        // NullPointerException.
        int changed = ((Integer) changedObj).intValue();

        switch (this.variant) {
            case 0:
                ItemContent itemContent = (ItemContent) this.target;
                // param is the item index here. The flags argument is h0.r_2.H(1), which does not
                // depend on param or changed.
                itemContent.renderItem(this.param, this.extra, composer, h0.r_2.H(1));
                return Unit.INSTANCE;

            case 1:
                H.h_2 itemProvider = (H.h_2) this.target;
                itemProvider.e(this.param, this.extra, composer, h0.r_2.H(1));
                return Unit.INSTANCE;

            case 2:
                I.B registry = (I.B) this.target;
                // composer.T receives bit 0 of changed and whether the low two bits differ from 2.
                // For example, changed 2 gives (0, false) and changed 3 gives (1, true). The
                // registry renders only when T returns true; otherwise W is called.
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    registry.e(this.param, this.extra, composer, 0);
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;

            case 3:
                Scene scene = (Scene) this.target;
                v0.r_2 modifier = (v0.r_2) this.extra;
                // ORing 1 into param sets bit 0 before the call to h0.r_2.H. For example, param 4
                // is passed as 5, and param 5 stays 5.
                UiHelpers.SceneItem(scene, modifier, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 4:
                NotificationItem notificationItem = (NotificationItem) this.target;
                Function0 onClick = (Function0) this.extra;
                StoryComposables.NotificationRow(notificationItem, onClick, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 5:
                StepState stepState = (StepState) this.target;
                v0.r_2 modifier2 = (v0.r_2) this.extra;
                OnboardingScreensKt.StepProgressBar(stepState, modifier2, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 6:
                Function0 firstAction = (Function0) this.target;
                Function0 secondAction = (Function0) this.extra;
                ActionBarHelper.ActionBar(firstAction, secondAction, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 7:
                UserProfile userProfile = (UserProfile) this.target;
                Function0 profileAction = (Function0) this.extra;
                ProfileScreenKt.ProfileDetailsSection(userProfile, profileAction, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 8:
                DropTransaction dropTransaction = (DropTransaction) this.target;
                v0.r_2 modifier3 = (v0.r_2) this.extra;
                StoryUiHelpers.showTransactionRow(dropTransaction, modifier3, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 9:
                String str = (String) this.target;
                String str2 = (String) this.extra;
                IconResources.IconLabel(str, str2, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 10:
                StoryCharacter storyCharacter = (StoryCharacter) this.target;
                Function1 onSelect = (Function1) this.extra;
                ComposeScreens.CharacterCard(storyCharacter, onSelect, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 11:
                f1.N_2 style = (f1.N_2) this.target;
                p0.d_2 composableLambda = (p0.d_2) this.extra;
                e0.U2_2.a(style, composableLambda, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 12:
                h0.p0_2 providedValue = (h0.p0_2) this.target;
                Function2 content = (Function2) this.extra;
                h0.r_2.a(providedValue, content, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 13:
                h0.p0_2[] providedValues = (h0.p0_2[]) this.target;
                Function2 content2 = (Function2) this.extra;
                h0.r_2.b(providedValues, content2, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 14:
                p0.d_2 composableLambda2 = (p0.d_2) this.target;
                // param goes to h0.r_2.H unchanged, and 1 is ORed onto the result instead, so bit
                // 0 of the flags passed to g is always set.
                int changedFlags = h0.r_2.H(this.param) | 1;
                composableLambda2.g(this.extra, composer, changedFlags);
                return Unit.INSTANCE;

            case 15:
                w.k0_2 contentSlot = (w.k0_2) this.target;
                int changedFlags2 = h0.r_2.H(this.param | 1);
                // extra is passed through as the slot's argument without a cast.
                contentSlot.a(this.extra, composer, changedFlags2);
                return Unit.INSTANCE;

            default:
                // Any variant outside 0 to 15, including negative values, falls through to this
                // branch.
                v0.r_2 modifier4 = (v0.r_2) this.target;
                Function1 block = (Function1) this.extra;
                int flags = this.param;
                y.v_2.b(modifier4, block, composer, h0.r_2.H(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
