/*
 * Coroutine body that opens the given Uri through the context's ContentResolver and returns what
 * e7.t_2.q produces from the stream, or null. create copies context and uri into a new instance
 * and stores the scope in L$0. invoke runs create and then invokeSuspend, which completes without
 * suspending.
 */
package app.story3;

import android.content.Context;
import android.net.Uri;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.InputStream;

public final class UriBytesReader extends SuspendLambda implements Function2 {
    public final Context context;
    public final Uri uri;

    public Object L$0;

    public UriBytesReader(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        UriBytesReader uriBytesReader = new UriBytesReader(this.context, this.uri, continuation);
        uriBytesReader.L$0 = obj;
        return uriBytesReader;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((UriBytesReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context = this.context;
        Uri uri = this.uri;
        try {
            InputStream open = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null; in that case null is returned without calling
            // e7.t_2.q.
            if (open != null) {
                try {
                    result = e7.t_2.q(open);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(open, th);
                    // The stream is closed before rethrowing. The rethrown error reaches the outer
                    // catch, so it also ends as null.
                    throw th;
                }
                CloseableKt.closeFinally(open, (Throwable) null);
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A null stream and any failure both give null, so callers cannot tell them apart.
        if (result instanceof Result.Failure) {
            return null;
        }
        return result;
    }
}
