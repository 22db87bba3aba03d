/*
 * Captures the eleven arguments of a StoryCharacterEditorKt.SceneExtended call and reruns it each
 * time invoke is given a composer and an Integer. The scene values, header flag and config pass
 * straight through, and only the first flags value is changed on the way.
 */
package app.story3;

public final class SceneExtendedLambda implements B8.e_2 {
    public final int $$changedFlags;
    public final int $$changedStateFlags;
    public final boolean autoPlay;
    public final B8.c_2 background;
    public final M.V_2 config;
    public final int sceneId;
    public final boolean showHeader;
    public final boolean skipEnabled;
    public final int speakerCount;
    public final float textSpeed;
    public final String title;

    public SceneExtendedLambda(int sceneId, String title, B8.c_2 background, int speakerCount, float textSpeed, boolean autoPlay, boolean skipEnabled, boolean showHeader, M.V_2 config, int changedFlags, int changedStateFlags) {
        this.sceneId = sceneId;
        this.title = title;
        this.background = background;
        this.speakerCount = speakerCount;
        this.textSpeed = textSpeed;
        this.autoPlay = autoPlay;
        this.skipEnabled = skipEnabled;
        this.showHeader = showHeader;
        this.config = config;
        this.$$changedFlags = changedFlags;
        this.$$changedStateFlags = changedStateFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 must be a non-null Integer or the cast or getClass throws. Its value is not used.
        h0.q_2 composer = (h0.q_2) p1;
        ((Integer) p2).getClass();
        // The first flags value gets its low bit set before h0.r_2.H, so 2 becomes 3.
        // $$changedStateFlags is passed as stored.
        int i = this.$$changedFlags | 1;
        M.V_2 config = this.config;
        StoryCharacterEditorKt.SceneExtended(this.sceneId, this.title, this.background, this.speakerCount, this.textSpeed, this.autoPlay, this.skipEnabled, this.showHeader, config, composer, h0.r_2.H(i), this.$$changedStateFlags);
        return o8.o_2.a;
    }
}
