/*
 * Wraps a no-argument function so that invoke runs it and then returns Unit, discarding whatever
 * the wrapped function returned. The stored integer selects a switch branch, but every branch,
 * default included, makes the same single call. Any int value, negative or above 28, therefore
 * behaves identically.
 */
package app.dream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class DelegatingAction implements Function0 {
    /**
     * Read only by the switch in invoke; it does not change what gets called.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The wrapped function, called exactly once per invoke; if it is null, invoke throws
     * NullPointerException.
     */
    public final /* synthetic */ Function0 f$0;

    /**
     * Neither argument is checked, and the id carries no meaning beyond picking one of the
     * equivalent branches.
     */
    public /* synthetic */ DelegatingAction(Function0 function0, int i) {
        this.$r8$classId = i;
        this.f$0 = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: id 3 reaches case 3 and id 99 reaches default, yet both call f$0.invoke() once
        // and then reach the return.
        switch (this.$r8$classId) {
            case 0:
                this.f$0.invoke();
                break;
            case 1:
                this.f$0.invoke();
                break;
            case 2:
                this.f$0.invoke();
                break;
            case 3:
                this.f$0.invoke();
                break;
            case 4:
                this.f$0.invoke();
                break;
            case 5:
                this.f$0.invoke();
                break;
            case 6:
                this.f$0.invoke();
                break;
            case 7:
                this.f$0.invoke();
                break;
            case 8:
                this.f$0.invoke();
                break;
            case 9:
                this.f$0.invoke();
                break;
            case 10:
                this.f$0.invoke();
                break;
            case 11:
                this.f$0.invoke();
                break;
            case 12:
                this.f$0.invoke();
                break;
            case 13:
                this.f$0.invoke();
                break;
            case 14:
                this.f$0.invoke();
                break;
            case 15:
                this.f$0.invoke();
                break;
            case 16:
                this.f$0.invoke();
                break;
            case 17:
                this.f$0.invoke();
                break;
            case 18:
                this.f$0.invoke();
                break;
            case 19:
                this.f$0.invoke();
                break;
            case 20:
                this.f$0.invoke();
                break;
            case 21:
                this.f$0.invoke();
                break;
            case 22:
                this.f$0.invoke();
                break;
            case 23:
                this.f$0.invoke();
                break;
            case 24:
                this.f$0.invoke();
                break;
            case 25:
                this.f$0.invoke();
                break;
            case 26:
                this.f$0.invoke();
                break;
            case 27:
                this.f$0.invoke();
                break;
            case 28:
                this.f$0.invoke();
                break;
            default:
                this.f$0.invoke();
                break;
        }
        // Returned on every path, so callers always see Unit even if the wrapped function yields a
        // value.
        return Unit.INSTANCE;
    }
}
