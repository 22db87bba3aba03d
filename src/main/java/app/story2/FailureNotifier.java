/*
 * Reports a failure to RewardAdManager.callback with false and the errorMessage supplied by the
 * caller, then sets the shared field to null.
 */
package app.story2;

import app.story3.StoryScreenLambda;

public final class FailureNotifier extends u8.i_2 implements B8.e_2 {
    public final String errorMessage;

    public FailureNotifier(String str, s8.d_2 continuation) {
        super(2, continuation);
        this.errorMessage = str;
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new FailureNotifier(this.errorMessage, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        ((FailureNotifier) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
        return o8.o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        StoryScreenLambda storyScreenLambda = RewardAdManager.callback;
        if (storyScreenLambda != null) {
            // errorMessage is passed exactly as given, including when it is null.
            storyScreenLambda.invoke(Boolean.FALSE, this.errorMessage);
        }
        RewardAdManager.callback = null;
        return o8.o_2.a;
    }
}
