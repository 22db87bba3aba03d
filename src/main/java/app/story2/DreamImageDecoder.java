/*
 * Turns image bytes into an oriented Bitmap and hands it to a FaceRectCoroutine through L8.D_2.F
 * with L8.N_2.a.
 */
package app.story2;

import android.graphics.Bitmap;
import app.character.ImageUtilsKt;
import app.story.NetworkChangeListener;

public abstract class DreamImageDecoder {
    public static final o8.l sharedInstance = e.f_2.o(new NetworkChangeListener(5));

    // Decodes the bytes and, if that succeeds, processes the bitmap on a background dispatcher.
    public static Object decodeImage(byte[] bytes, u8.i_2 continuation) {
        Bitmap decodeOrientedBitmap = ImageUtilsKt.decodeOrientedBitmap(bytes);
        // When decodeOrientedBitmap fails, callers get null directly and no coroutine is started.
        if (decodeOrientedBitmap == null) {
            return null;
        }
        return L8.D_2.F(L8.N_2.a, new FaceRectCoroutine(decodeOrientedBitmap, null), continuation);
    }
}
