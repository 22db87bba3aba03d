/*
 * Runs one of two actions on receiver with value. Kind 0 treats receiver as a Function1, passes
 * value boxed as an Integer and returns Unit. Any other kind treats receiver as X.A_2 and returns
 * what f.b.d(value) yields.
 */
package app.story5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeCallbackAction implements Function0 {
    public final int kind;
    public final Object receiver;
    public final int value;

    /**
     * Parameter order is receiver, value, kind; swapping the two ints would turn the intended
     * value into the kind.
     */
    public InvokeCallbackAction(Object obj, int i, int i2) {
        this.kind = i2;
        this.receiver = obj;
        this.value = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.receiver).invoke(Integer.valueOf(this.value));
                return Unit.INSTANCE;
            default:
                // This branch returns d's result rather than Unit, so callers get whatever d
                // produces.
                return ((X.A_2) this.receiver).f.b.d(this.value);
        }
    }
}
