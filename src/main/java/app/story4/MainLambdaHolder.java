/*
 * Creates one static p0.d_2 at class load around StringResourceLambda.firstVariant, index 0, with
 * false.
 */
package app.story4;

public abstract class MainLambdaHolder {
    public static final p0.d_2 mainLambda;

    static {
        StringResourceLambda firstVariant = StringResourceLambda.firstVariant;
        mainLambda = new p0.d_2(firstVariant, false, 612538147);
    }
}
