/*
 * Replays a StoryCharacterEditorKt.SceneFloat call with the text, callback, style and size
 * captured at construction, using the composer passed to invoke.
 */
package app.story3;

public final class SceneFloatLambda implements B8.e_2 {
    public final B8.c_2 callback;
    public final v0.r_2 style;
    public final String text;
    public final float size;

    public SceneFloatLambda(String text, B8.c_2 callback, v0.r_2 style, float size, int flags) {
        this.text = text;
        this.callback = callback;
        this.style = style;
        this.size = size;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        h0.q_2 composer = (h0.q_2) p1;
        ((Integer) p2).getClass();
        // The flags passed are always h0.r_2.H(1), whatever flags the constructor received.
        StoryCharacterEditorKt.SceneFloat(this.text, this.callback, this.style, this.size, composer, h0.r_2.H(1));
        return o8.o_2.a;
    }
}
