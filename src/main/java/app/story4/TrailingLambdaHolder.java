/*
 * Creates one static p0.d_2 at class load, wrapping PlaceholderContent.emptyPlaceholder with
 * false.
 */
package app.story4;

public abstract class TrailingLambdaHolder {
    public static final p0.d_2 lambda;

    static {
        PlaceholderContent emptyPlaceholder = PlaceholderContent.emptyPlaceholder;
        lambda = new p0.d_2(emptyPlaceholder, false, -709414265);
    }
}
