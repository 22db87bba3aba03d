/*
 * Acts on the scroll-related state of the sheet currently held in sheetState. One run reads the
 * SheetKind ordinal and hands either the A0.m value or one of the two A0.w_2 values to that type's
 * static a method. invoke builds a fresh copy through create, runs its body once synchronously,
 * and returns Unit.
 */
package app.story4;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ScrollResetSuspendLambda extends SuspendLambda implements Function2 {
    public final A0.m scrollState;
    public final A0.w_2 lazyListState;
    public final A0.w_2 pagerState;
    public final MutableState sheetState;
    public final MutableState shouldAnimate;

    public ScrollResetSuspendLambda(A0.w_2 lazyListState, A0.w_2 pagerState, A0.m scrollState, MutableState sheetState, MutableState shouldAnimate, Continuation continuation) {
        // The arity passed to SuspendLambda is 2, matching Function2.
        super(2, continuation);
        this.lazyListState = lazyListState;
        this.pagerState = pagerState;
        this.scrollState = scrollState;
        this.sheetState = sheetState;
        this.shouldAnimate = shouldAnimate;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // The copy reuses all five captured values and takes only the new continuation.
        return new ScrollResetSuspendLambda(this.lazyListState, this.pagerState, this.scrollState, this.sheetState, this.shouldAnimate, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ScrollResetSuspendLambda scrollResetSuspendLambda = (ScrollResetSuspendLambda) create(object, (Continuation) object2);
        scrollResetSuspendLambda.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Resets the state that belongs to the currently shown sheet.
        switch (((SheetKind) this.sheetState.getValue()).ordinal()) {
            case 0:
            A0.m.a(this.scrollState);
            break;
            case 1:
            A0.w_2.a(this.pagerState);
            break;
            case 2:
            // Ordinal 2 acts only when shouldAnimate holds true, and a null value would fail when
            // unboxed.
            if ((Boolean) this.shouldAnimate.getValue()) {
                A0.w_2.a(this.lazyListState);
            }
            break;
            default:
            // Any ordinal beyond 2 ends with D3.g_2 being thrown.
            throw new D3.g_2();
        }
        return Unit.INSTANCE;
    }
}
