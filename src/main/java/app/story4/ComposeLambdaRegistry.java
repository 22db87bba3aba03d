/*
 * Creates nine static p0.d_2 instances during class initialisation, each paired with false and its
 * own fixed integer. Five wrap ButtonContentLambda variants and four wrap the second to fifth
 * StringResourceLambda variants.
 */
package app.story4;

public abstract class ComposeLambdaRegistry {
    public static final p0.d_2 lambdaEight;
    public static final p0.d_2 lambdaFive;
    public static final p0.d_2 lambdaFour;
    public static final p0.d_2 lambdaNine;
    public static final p0.d_2 lambdaOne;
    public static final p0.d_2 lambdaSeven;
    public static final p0.d_2 lambdaSix;
    public static final p0.d_2 lambdaThree;
    public static final p0.d_2 lambdaTwo;

    static {
        // Two locals are reused across the assignments, and each field is set from the variant
        // just assigned. Reordering lines can therefore attach a field to the wrong variant.
        ButtonContentLambda buttonContent = ButtonContentLambda.firstVariant;
        lambdaOne = new p0.d_2(buttonContent, false, 364340225);
        buttonContent = ButtonContentLambda.secondVariant;
        lambdaTwo = new p0.d_2(buttonContent, false, 1966079111);
        buttonContent = ButtonContentLambda.thirdVariant;
        lambdaThree = new p0.d_2(buttonContent, false, 1909213765);
        StringResourceLambda textContent = StringResourceLambda.secondVariant;
        lambdaFour = new p0.d_2(textContent, false, 1551641397);
        buttonContent = ButtonContentLambda.fourthVariant;
        lambdaFive = new p0.d_2(buttonContent, false, -1855161307);
        buttonContent = ButtonContentLambda.fifthVariant;
        lambdaSix = new p0.d_2(buttonContent, false, -451292121);
        textContent = StringResourceLambda.thirdVariant;
        lambdaSeven = new p0.d_2(textContent, false, 1401461932);
        textContent = StringResourceLambda.fourthVariant;
        lambdaEight = new p0.d_2(textContent, false, 2103396525);
        // fifthVariant has index 4, which StringResourceLambda handles in its default branch.
        textContent = StringResourceLambda.fifthVariant;
        lambdaNine = new p0.d_2(textContent, false, 1366546774);
    }
}
