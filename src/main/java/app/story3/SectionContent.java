/*
 * Composable body that emits one e0.G1_2.h element. Its click action is a remembered
 * ProfileActionLambda built from the left and right actions and the shared state. Kind 0 tags the
 * lambda with 0 and passes SectionLambdas.buttonContent. Any other kind tags it with 1 and passes
 * ToolbarContent.buttonContent, each under its own replace group key.
 */
package app.story3;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

import app.profile.ToolbarContent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SectionContent implements Function2 {
    public final Function0 left;
    public final Function0 right;
    public final MutableState state;
    public final int kind;

    public SectionContent(Function0 function0, Function0 function02, MutableState mutableState, int i) {
        this.kind = i;
        this.left = function0;
        this.right = function02;
        this.state = mutableState;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ComposerImpl folded = (ComposerImpl) obj;
                // Skips the body only when the low two flag bits equal 2 and the composer reports
                // it can skip. Otherwise it recomposes.
                if ((((Number) obj2).intValue() & 3) != 2 || !folded.getSkipping()) {
                    folded.startReplaceGroup(-1087082739);
                    Function0 leftAction = this.left;
                    boolean lambdaProvider2 = folded.changed(leftAction);
                    Function0 rightAction = this.right;
                    // Uses | rather than || so changed is called for both actions on every pass,
                    // keeping each recorded comparison in step.
                    boolean lambdaProvider = lambdaProvider2 | folded.changed(rightAction);
                    Object nextObj = folded.rememberedValue();
                    // The lambda is rebuilt when either action changed or nothing is remembered
                    // yet. A change to state alone keeps the old lambda, which still holds the
                    // state it was built with.
                    if (lambdaProvider || nextObj == h0.l.a) {
                        nextObj = new ProfileActionLambda(leftAction, rightAction, this.state, 0);
                        folded.updateRememberedValue(nextObj);
                    }
                    Function0 lambda = (Function0) nextObj;
                    folded.p(false);
                    e0.G1_2.h(lambda, null, false, null, null, null, SectionLambdas.buttonContent, folded, 805306368, 510);
                } else {
                    folded.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                ComposerImpl folded2 = (ComposerImpl) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !folded2.getSkipping()) {
                    folded2.startReplaceGroup(1288557337);
                    Function0 leftAction2 = this.left;
                    boolean lambdaProvider3 = folded2.changed(leftAction2);
                    Function0 rightAction2 = this.right;
                    // Same pattern as kind 0, with its own group key and the tag 1.
                    boolean lambdaProvider4 = lambdaProvider3 | folded2.changed(rightAction2);
                    Object nextObj2 = folded2.rememberedValue();
                    if (lambdaProvider4 || nextObj2 == h0.l.a) {
                        nextObj2 = new ProfileActionLambda(leftAction2, rightAction2, this.state, 1);
                        folded2.updateRememberedValue(nextObj2);
                    }
                    Function0 lambda2 = (Function0) nextObj2;
                    folded2.p(false);
                    e0.G1_2.h(lambda2, null, false, null, null, null, ToolbarContent.buttonContent, folded2, 805306368, 510);
                } else {
                    folded2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
