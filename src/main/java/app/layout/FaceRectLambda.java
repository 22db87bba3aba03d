/*
 * Captures the arguments for FirestoreExtKt.FaceOverlay and replays them on invoke, casting the
 * first invoke argument to q_2 and forwarding every stored field in constructor order.
 */
package app.layout;

import B8.e_2;
import com.obneren.mimel.core.models.domain.FaceDetectionRect;
import face.FirestoreExtKt;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class FaceRectLambda implements e_2 {

    public final Object state;
    public final FaceDetectionRect faceRect;
    public final v0.r_2 modifier;
    public final long duration;

    public final boolean enabled;

    public final int flags;
    public final int changed;

    public FaceRectLambda(Object state, FaceDetectionRect faceRect, v0.r_2 modifier, long duration, boolean enabled, int flags, int changed) {
        this.state = state;
        this.faceRect = faceRect;
        this.modifier = modifier;
        this.duration = duration;

        this.enabled = enabled;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        q_2 composer = (q_2) obj;
        ((Number) obj2).intValue();

        // The local changed, which is flags with the lowest bit set and passed through r_2.H,
        // shadows the field; this.changed is forwarded untouched as the last argument.
        int changed = r_2.H(this.flags | 1);
        FirestoreExtKt.FaceOverlay(
                state, faceRect, modifier, duration, enabled, composer, changed, this.changed);
        return o_2.a;
    }
}
