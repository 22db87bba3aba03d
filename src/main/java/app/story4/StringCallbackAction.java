/*
 * Wraps a one-argument callback and a string into a no-argument function. When run, it passes the
 * string to the callback and returns Unit.
 */
package app.story4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringCallbackAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final String value;

    /**
     * mode is the last argument but is stored first.
     */
    public StringCallbackAction(Function1 callback, String value, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every branch, including the default for modes outside 0 to 6, makes the same call, so
        // mode does not change the outcome.
        switch (mode) {
            case 0:
            this.callback.invoke(this.value);
            break;
            case 1:
            this.callback.invoke(this.value);
            break;
            case 2:
            this.callback.invoke(this.value);
            break;
            case 3:
            this.callback.invoke(this.value);
            break;
            case 4:
            this.callback.invoke(this.value);
            break;
            case 5:
            this.callback.invoke(this.value);
            break;
            case 6:
            this.callback.invoke(this.value);
            break;
            default:
            this.callback.invoke(this.value);
        }
        return Unit.INSTANCE;
    }
}
