/*
 * Coroutine body that reads all bytes behind a content Uri through the Context's ContentResolver.
 * It returns them, or null when no stream is available or anything throws. create copies the
 * context and uri into a fresh instance on each run, and invoke chains create and invokeSuspend
 * directly, so every call reads the Uri anew.
 */
package app.story3;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class ReadUriStreamCoroutine extends u8.i_2 implements B8.e_2 {
    public Object L$0;
    public final Context $context;
    public final Uri $uri;

    public ReadUriStreamCoroutine(Context context, Uri uri, s8.d_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        ReadUriStreamCoroutine readUriStreamCoroutine = new ReadUriStreamCoroutine(this.$context, this.$uri, continuation);
        readUriStreamCoroutine.L$0 = obj;
        return readUriStreamCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUriStreamCoroutine) create((L8.B) obj, (s8.d_2) obj2)).invokeSuspend(o8.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object fullyReadUriBytes;
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        L8.B coroutineScope = (L8.B) this.L$0;
        try {
            InputStream openInputStream = this.$context.getContentResolver().openInputStream(this.$uri);
            // ContentResolver.openInputStream may return null, which is passed on as a null
            // result.
            if (openInputStream != null) {
                try {
                    fullyReadUriBytes = e7.t_2.q(openInputStream);
                } catch (Throwable th) {
                    // closes the stream while keeping the read error as the cause
                    e7.v_2.c(openInputStream, th);
                    throw th;
                }
                // Closed here only after a successful read; a failed read closes the stream in the
                // catch above.
                openInputStream.close();
            } else {
                fullyReadUriBytes = null;
            }
        } catch (Throwable th2) {
            // Failures from opening, reading or closing are wrapped through e6.a_2.c, and the
            // return check below maps any o8.j_2 instance to null.
            fullyReadUriBytes = e6.a_2.c(th2);
        }
        // any failure is reported as null
        return !(fullyReadUriBytes instanceof o8.j_2) ? fullyReadUriBytes : null;
    }
}
