/*
 * Captures the nine arguments of a SceneBlock call so that the call can be repeated later. Each
 * time invoke gets a composer and an Integer, it reruns StoryCharacterEditorKt.SceneBlock with the
 * stored values.
 */
package app.story3;

public final class SceneBlockLambda implements B8.e_2 {
    public final boolean autoPlay;
    public final B8.c_2 background;
    public final int flagsA;
    public final int flagsB;
    public final int sceneId;
    public final boolean skipEnabled;
    public final int speakerCount;
    public final float textSpeed;
    public final String title;

    public SceneBlockLambda(int sceneId, String title, B8.c_2 background, int speakerCount, float textSpeed, boolean autoPlay, boolean skipEnabled, int flagsA, int flagsB) {
        this.sceneId = sceneId;
        this.title = title;
        this.background = background;
        this.speakerCount = speakerCount;
        this.textSpeed = textSpeed;
        this.autoPlay = autoPlay;
        this.skipEnabled = skipEnabled;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The second argument must be a non-null Integer, or the cast or getClass throws. Its
        // value is not used.
        h0.q_2 composer = (h0.q_2) p1;
        ((Integer) p2).getClass();
        // flagsA always has its low bit set before it goes through h0.r_2.H, so 4 becomes 5.
        // flagsB is passed unchanged.
        int $changed = h0.r_2.H(this.flagsA | 1);
        StoryCharacterEditorKt.SceneBlock(this.sceneId, this.title, this.background, this.speakerCount, this.textSpeed, this.autoPlay, this.skipEnabled, composer, $changed, this.flagsB);
        return o8.o_2.a;
    }
}
