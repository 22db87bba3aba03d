/*
 * Holds twelve shared p0.d_2 instances, one per scene body, each built once when the class is
 * initialized and then reused by every caller that reads these fields. Each one wraps a body taken
 * from SceneLambdaBodies or FirebaseAuthProvider, passes false, and carries its own fixed int key.
 */
package app.story3;

public abstract class SceneLambdas {
    /**
     * Only the body reference and the int key differ between fields, and the boolean is false in
     * all twelve.
     */
    public static final p0.d_2 introLambda = new p0.d_2(SceneLambdaBodies.intro, false, -870876739);
    public static final p0.d_2 dialogueLambda = new p0.d_2(SceneLambdaBodies.dialogue, false, 1513979997);
    public static final p0.d_2 choiceLambda = new p0.d_2(FirebaseAuthProvider.choice, false, -1003823196);
    public static final p0.d_2 endingLambda = new p0.d_2(SceneLambdaBodies.ending, false, -1701445252);
    public static final p0.d_2 profileLambda = new p0.d_2(SceneLambdaBodies.profile, false, 1185796094);
    public static final p0.d_2 giftLambda = new p0.d_2(FirebaseAuthProvider.gift, false, 75718851);
    public static final p0.d_2 dropLambda = new p0.d_2(FirebaseAuthProvider.drop, false, -628144124);
    public static final p0.d_2 shopLambda = new p0.d_2(SceneLambdaBodies.shop, false, -621903205);
    public static final p0.d_2 intimacyLambda = new p0.d_2(SceneLambdaBodies.intimacy, false, -2029629155);
    public static final p0.d_2 battleLambda = new p0.d_2(FirebaseAuthProvider.battle, false, 1155260898);
    public static final p0.d_2 rewardLambda = new p0.d_2(FirebaseAuthProvider.reward, false, 451397923);
    public static final p0.d_2 summaryLambda = new p0.d_2(SceneLambdaBodies.summary, false, 408155774);

}
