/*
 * Adapts a single Function1 to a two-argument function. Depending on the kind, it draws a
 * separator, builds a lazy-list item, or simply calls the function with the first argument.
 */
package app.dream;

import app.ui.story.StoryUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker implements Function2 {

    public final int kindId;
    public final Function1 action;

    /**
     * The int argument is ignored, so this constructor always produces kind 0.
     */
    public ActionInvoker(Function1 function1, int i) {
        kindId = 0;
        action = function1;
    }

    /**
     * The byte only makes the signature distinct, and i becomes the kind.
     */
    public ActionInvoker(Function1 function1, int i, byte b) {
        kindId = i;
        action = function1;
    }

    @Override
    public final Object invoke(Object object, Object other) {
        switch (kindId) {
            case 0: {
                int composerChanged = ((Integer) other).intValue();
                h0.q_2 composer = (h0.q_2) object;
                StoryUiHelpers.showSeparator(action, composer, h0.r_2.H(1));
                return Unit.INSTANCE;
            }
            case 1: {
                H.t_2 lazyItemScope = (H.t_2) object;
                ((Integer) other).intValue();
                // Returns the action's result, which must be an H.b_2 or the cast throws.
                return (H.b_2) action.invoke(lazyItemScope);
            }
            default: {
                // The second argument must be Unit or null, and its value is otherwise unused.
                Unit unit = (Unit) other;
                action.invoke(object);
                return Unit.INSTANCE;
            }
        }
    }
}
