/*
 * Coroutine body that writes a byte array to a named file in the app's cache directory and returns
 * a file Uri for it, or null if any step throws. create builds a fresh instance with the same
 * context, name and bytes and keeps the scope in L$0. invoke chains create and invokeSuspend, so
 * all the work finishes inside that one invokeSuspend call, which never suspends.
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

import java.io.File;
import java.io.FileOutputStream;

public final class CacheFileWriter extends SuspendLambda implements Function2 {
    public final String fileName;
    public final Context context;
    public final byte[] bytes;

    public Object L$0;

    public CacheFileWriter(Context context, String str, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.fileName = str;
        this.bytes = bArr;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        CacheFileWriter cacheFileWriter = new CacheFileWriter(this.context, this.fileName, this.bytes, continuation);
        cacheFileWriter.L$0 = obj;
        return cacheFileWriter;
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((CacheFileWriter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any file is touched.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context = this.context;
        String str = this.fileName;
        byte[] bArr = this.bytes;
        try {
            File file = new File(context.getCacheDir(), str);
            // The stream is opened without append, so an existing cache file with this name is
            // truncated and replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(bArr);
            } catch (Throwable th) {
                // closeFinally closes the stream and attaches any close error to th. th is then
                // rethrown and reaches the outer catch.
                CloseableKt.closeFinally(fileOutputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(fileOutputStream, (Throwable) null);
            result = Uri.fromFile(file);
        } catch (Throwable th2) {
            // Any error from opening, writing or closing becomes a Failure, and the check below
            // turns that Failure into a null result.
            result = ResultKt.createFailure(th2);
        }
        if (result instanceof Result.Failure) {
            return null;
        }
        return result;
    }
}
