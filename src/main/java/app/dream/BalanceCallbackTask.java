/*
 * Captures a Function1 and a state holder. When run, it reads an integer from the holder and
 * passes it to the function. Kind 0 reads through StoryUiHelpers.getIntValue, and the other kinds
 * read getValue() directly.
 */
package app.dream;

import app.ui.story.StoryUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BalanceCallbackTask implements Function0 {

    public final int kind;
    public final Function1 callback;
    public final h0.W_2 balanceState;

    public BalanceCallbackTask(Function1 callback, h0.W_2 balanceState, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.balanceState = balanceState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Integer freeTokens = StoryUiHelpers.getIntValue(balanceState);
                callback.invoke(freeTokens);
                break;
            }
            case 1: {
                // getValue() must return a Number. The value is narrowed with intValue and boxed
                // again, and a null value throws.
                Integer freeTokens2 = ((Number) balanceState.getValue()).intValue();
                callback.invoke(freeTokens2);
                break;
            }
            // Behaves the same as kind 1 for every other kind.
            default: {
                Integer totalCoins = ((Number) balanceState.getValue()).intValue();
                callback.invoke(totalCoins);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
