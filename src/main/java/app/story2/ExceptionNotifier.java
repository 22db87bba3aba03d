/*
 * Reports an Exception to RewardAdManager.callback as a failure that carries its message, then
 * clears that shared field.
 */
package app.story2;

import app.story3.StoryScreenLambda;

public final class ExceptionNotifier extends u8.i_2 implements B8.e_2 {
    public final Exception exception;

    public ExceptionNotifier(Exception exc, s8.d_2 continuation) {
        super(2, continuation);
        this.exception = exc;
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new ExceptionNotifier(this.exception, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((ExceptionNotifier) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
        return o8.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        StoryScreenLambda storyScreenLambda = RewardAdManager.callback;
        if (storyScreenLambda != null) {
            // getMessage may return null, and that null goes to the callback unchanged.
            storyScreenLambda.invoke(Boolean.FALSE, this.exception.getMessage());
        }
        RewardAdManager.callback = null;
        return o8.o_2.a;
    }
}
