/*
 * Coroutine body that checks whether a captured game id begins with "game/" and reports the answer
 * to a callback. invoke makes a fresh copy through create and runs its body at once; the body
 * never suspends.
 */
package app.dream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class GameCheckCoroutine extends SuspendLambda implements Function2 {
      public final Function1 onResult;
      public final String gameId;
  
        public  GameCheckCoroutine(final Function1 function1,  String gameId, final Continuation continuation) {
            super(2, continuation);
            this.onResult = function1;
            this.gameId = gameId;
        }
        
        @Override
        public Continuation create
            ( final Object t
            , final Continuation continuation
            )
        {
         return new  GameCheckCoroutine(onResult, gameId, continuation);
        }

        @Override
        public Object invoke(Object arg_0, Object arg_1) {
         GameCheckCoroutine check = (GameCheckCoroutine) this.create((CoroutineScope) arg_0, (Continuation) arg_1);
         Unit unit = Unit.INSTANCE;
         check.invokeSuspend(unit);
         return unit;
     }

        @Override
        public Object invokeSuspend(final Object o) {
            CoroutineSingletons var2 = CoroutineSingletons.COROUTINE_SUSPENDED;
         
            ResultKt.throwOnFailure(o);
            // The prefix test is case-sensitive: "game/12" gives true, while "Game/12" and "games"
            // give false. A null id gives false without calling startsWith.
            final Boolean startsWith$default = gameId != null && StringsKt.startsWith(gameId, "game/", false);
            // The callback runs exactly once per execution and always receives a non-null Boolean.
            onResult.invoke(startsWith$default);
            return Unit.INSTANCE;
        }
}
