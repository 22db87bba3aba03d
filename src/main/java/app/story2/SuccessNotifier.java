/*
 * Reports success to RewardAdManager.callback by passing true with a null message, then clears the
 * shared field so the callback fires only once.
 */
package app.story2;

import app.story3.StoryScreenLambda;

public final class SuccessNotifier extends u8.i_2 implements B8.e_2 {
    public SuccessNotifier(int arity, s8.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new SuccessNotifier(2, continuation);
    }

    /**
     * create always passes arity 2, and the new instance's invokeSuspend runs straight away.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((SuccessNotifier) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
        return o8.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        StoryScreenLambda storyScreenLambda = RewardAdManager.callback;
        if (storyScreenLambda != null) {
            // Unlike the failure notifiers, this one passes null as the message argument.
            storyScreenLambda.invoke(Boolean.TRUE, null);
        }
        RewardAdManager.callback = null;
        return o8.o_2.a;
    }
}
