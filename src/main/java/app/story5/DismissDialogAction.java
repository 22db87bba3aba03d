/*
 * Reports false to callback and then runs action. Both values of kind take this same path, so kind
 * does not change behavior.
 */
package app.story5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissDialogAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Function0 action;

    public DismissDialogAction(Function1 callback, Function0 action, int i) {
        this.kind = i;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Order within each branch: callback receives Boolean.FALSE before action runs, so
        // whatever the false value changes is already in place when action executes.
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.FALSE);
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
