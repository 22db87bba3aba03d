/*
 * Coroutine body that navigates to a story and then notifies a callback. invoke makes a fresh copy
 * through create and returns whatever its body returns. That result is always Unit, since the body
 * never suspends.
 */
package app.dream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.story.ByteFormatter;

public final class StoryNavigationCoroutine extends SuspendLambda implements Function2 {
   
    public final String storyId;
    public final A2.L_2 navigator;
    public final Function0 onNavigated;
    
    public StoryNavigationCoroutine(final String storyId, final A2.L_2 navigator, final Function0 function0, final Continuation continuation) {
        super(2, continuation);
        this.navigator = navigator;
        this.onNavigated = function0;
        this.storyId = storyId;
    }

    @Override
    public Continuation create(final Object arg, final Continuation continuation) {
     return new StoryNavigationCoroutine(storyId, navigator, onNavigated, continuation);
    }
    
    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
     return ((StoryNavigationCoroutine) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
 }
    
    @Override
    public Object invokeSuspend(final Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
     
        ResultKt.throwOnFailure(o);
        // A null story id ends the run early, with no navigation call and no onNavigated callback.
        if (this.storyId == null) {
            return Unit.INSTANCE;
        }
        // Example: story id "42" gives the route "story/42", and an empty id gives "story/".
        final String value2 = "story/" + this.storyId;
        navigator.i(value2, new ByteFormatter(10));
        // Runs only after navigator.i returns, so if that call throws, the callback is skipped.
        onNavigated.invoke();
        return Unit.INSTANCE;
    }
}
