/*
 * Holds nine shared ComposableLambda instances, each built once at class initialization. Each one
 * wraps a singleton ScreenLambda or StepLambda, the value false and a fixed integer key.
 */
package app.onboarding;

import app.composable.ComposableLambda;

public abstract class ComposableLambdas {
   public static final ComposableLambda Lambda1 = new ComposableLambda(ScreenLambda.KIND_0, false, 2088397366);
   public static final ComposableLambda Lambda2 = new ComposableLambda(ScreenLambda.KIND_1, false, -383921057);
   /**
    * ScreenLambda.KIND_2 draws nothing beyond its skip check, so Lambda3 yields empty content.
    */
   public static final ComposableLambda Lambda3 = new ComposableLambda(ScreenLambda.KIND_2, false, -2143583106);
   /**
    * Numbering does not follow the wrapped constants: Lambda4 and Lambda6 to Lambda9 take
    * StepLambda values, and Lambda5 takes ScreenLambda.KIND_3.
    */
   public static final ComposableLambda Lambda4 = new ComposableLambda(StepLambda.STEP_C, false, -1617015619);
   public static final ComposableLambda Lambda5 = new ComposableLambda(ScreenLambda.KIND_3, false, 654324098);
   public static final ComposableLambda Lambda6 = new ComposableLambda(StepLambda.STEP_D, false, 1308188713);
   public static final ComposableLambda Lambda7 = new ComposableLambda(StepLambda.STEP_E, false, -1772210080);
   public static final ComposableLambda Lambda8 = new ComposableLambda(StepLambda.STEP_F, false, 199519669);
   public static final ComposableLambda Lambda9 = new ComposableLambda(StepLambda.STEP_B, false, -1047409122);
}
