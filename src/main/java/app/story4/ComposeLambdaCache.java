/*
 * Builds two shared p0.d_2 instances once, at class initialisation. They wrap the loading and
 * error PlaceholderContent singletons, each with false and its own fixed integer.
 */
package app.story4;

public abstract class ComposeLambdaCache {
    public static final p0.d_2 primaryLambda;
    public static final p0.d_2 secondaryLambda;

    static {
        PlaceholderContent loadingPlaceholder = PlaceholderContent.loadingPlaceholder;
        primaryLambda = new p0.d_2(loadingPlaceholder, false, 979780720);
        PlaceholderContent errorPlaceholder = PlaceholderContent.errorPlaceholder;
        secondaryLambda = new p0.d_2(errorPlaceholder, false, 799612666);
    }
}
