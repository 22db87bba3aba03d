/*
 * Reports a failure with a fixed Japanese message to the callback stored in
 * RewardAdManager.callback. It then clears that shared field, so the same callback is not called
 * again by this or any other notifier.
 */
package app.story2;

import app.story3.StoryScreenLambda;

public final class NetworkErrorNotifier extends u8.i_2 implements B8.e_2 {
    public NetworkErrorNotifier(int arity, s8.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new NetworkErrorNotifier(2, continuation);
    }

    /**
     * Builds a fresh instance and runs its invokeSuspend at once, ignoring the return value and
     * returning o8.o_2.a.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((NetworkErrorNotifier) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
        return o8.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        StoryScreenLambda storyScreenLambda = RewardAdManager.callback;
        // When no callback is set, nothing is reported, but the field is still cleared below.
        if (storyScreenLambda != null) {
            storyScreenLambda.invoke(Boolean.FALSE, "ネットワーク接続エラー");
        }
        RewardAdManager.callback = null;
        return o8.o_2.a;
    }
}
