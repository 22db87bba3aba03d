/*
 * Holds one shared p0.d_2 that wraps SingletonContentLambda.INSTANCE with false and a fixed key,
 * created once when the class is initialized.
 */
package app.story5;

public abstract class ComposableConstants {

    public static final p0.d_2 content = new p0.d_2(SingletonContentLambda.INSTANCE, false, -365595981);
}
