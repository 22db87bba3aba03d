/*
 * Dispatches a one-target Function2 callback on variant to one of eight branches. Branches 0 and 1
 * treat param as an item index across the whole list. They find the interval that holds the index
 * and render that interval's content with the index made local to it, and only when the changed
 * flags pass the composer.T check. The other branches pass target, together with param | 1 run
 * through h0.r_2.H, to a screen composable. Every branch returns Unit.
 */
package app.scene;

import app.economy.FirestoreExtKt;
import app.icons.IconResources;
import app.onboarding.OnboardingScreensKt;
import app.onboarding.StepState;
import app.story5.SceneType;
import app.ui.helpers.UiHelpers;
import app.ui.screens.ComposeScreens;
import com.obneren.mimel.core.models.domain.StoryCharacter;
import com.obneren.mimel.core.models.economy.DropBalance;
import com.obneren.mimel.core.models.game.GameSession;
import com.obneren.mimel.core.models.game.InitialSceneData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSceneLambda implements Function2 {

    public final int variant;
    public final Object target;
    public final int param;

    public ComposeSceneLambda(Object target, int param, int variant) {
        this.variant = variant;
        this.target = target;
        this.param = param;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // The composer is cast on every call, so invoke must receive the expected composer type as
        // its first argument.
        h0.q_2 composer = (h0.q_2) composerObj;
        int changed = ((Integer) changedObj).intValue();

        switch (this.variant) {
            case 0: {
                ItemContent itemContent = (ItemContent) this.target;
                // Rendering happens only when composer.T returns true for bit 0 of changed and for
                // whether the low two bits differ from 2. Otherwise W is called and nothing is
                // rendered.
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    I.e0_2 intervals = itemContent.slots.intervals;
                    int index = this.param;
                    // f returns the interval covering index, and interval.a is subtracted below.
                    // For example, with intervals starting at 0 and 5, index 7 maps to the second
                    // interval and is passed on as local index 2.
                    I.j_2 interval = intervals.f(index);
                    // index relative to the start of the interval that holds it
                    ((ItemRenderer) interval.c).renderer.c(itemContent.content, index - interval.a, composer, 0);
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                H.h_2 itemProvider = (H.h_2) this.target;
                if (composer.T(changed & 1, (changed & 3) != 2)) {
                    // The intervals come from itemProvider.b.c instead of a slots field, but the
                    // lookup and the index translation are the same as in branch 0.
                    I.e0_2 intervals = itemProvider.b.c;
                    int index = this.param;
                    I.j_2 interval = intervals.f(index);
                    p0.d_2 itemLambda = ((H.f_2) interval.c).d;
                    // c receives four values: the fixed H.i_2.a, the boxed local index, the
                    // composer, and a constant flags value of 6 that is not derived from changed
                    // or param.
                    itemLambda.c(
                            H.i_2.a,
                            Integer.valueOf(index - interval.a),
                            composer,
                            Integer.valueOf(6)
                    );
                } else {
                    composer.W();
                }
                return Unit.INSTANCE;
            }

            case 2:
                InitialSceneData initialSceneData = (InitialSceneData) this.target;
                // param | 1 sets bit 0 before h0.r_2.H, so param 0 and param 1 both pass 1.
                ComposeScreens.SceneInfoSection(initialSceneData, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 3:
                StepState stepState = (StepState) this.target;
                OnboardingScreensKt.StepIcon(stepState, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 4:
                DropBalance dropBalance = (DropBalance) this.target;
                FirestoreExtKt.showDropBalance(dropBalance, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 5:
                StoryCharacter storyCharacter = (StoryCharacter) this.target;
                ComposeScreens.CharacterDetails(storyCharacter, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            case 6:
                GameSession gameSession = (GameSession) this.target;
                IconResources.GameSessionCard(gameSession, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;

            // Variant 7 and every value outside 0 to 6, including negative ones, reach this
            // branch.
            default:
                SceneType sceneType = (SceneType) this.target;
                UiHelpers.SceneTypeLabel(sceneType, composer, h0.r_2.H(this.param | 1));
                return Unit.INSTANCE;
        }
    }
}
