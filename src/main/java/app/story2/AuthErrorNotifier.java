/*
 * Reports a failure with a fixed Japanese message, different from the network notifier's, to
 * RewardAdManager.callback and then sets that shared field to null.
 */
package app.story2;

import app.story3.StoryScreenLambda;

public final class AuthErrorNotifier extends u8.i_2 implements B8.e_2 {
    public AuthErrorNotifier(int arity, s8.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new AuthErrorNotifier(2, continuation);
    }

    /**
     * Creates a new instance and runs its invokeSuspend immediately, discarding the return value
     * and returning o8.o_2.a.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((AuthErrorNotifier) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
        return o8.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        StoryScreenLambda storyScreenLambda = RewardAdManager.callback;
        if (storyScreenLambda != null) {
            storyScreenLambda.invoke(Boolean.FALSE, "認証エラー");
        }
        // The field is cleared even when it was already null, so any later notifier finds no
        // callback to call.
        RewardAdManager.callback = null;
        return o8.o_2.a;
    }
}
