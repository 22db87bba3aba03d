/*
 * Stores one call's arguments in six shared slots plus enabled and changed, and replays that call
 * each time it is invoked with two values. Each constructor fills the slots in its own order and
 * fixes kind, except the generic constructor, which takes kind from its caller. invoke casts the
 * slots back to the types its branch expects and adds the first argument, cast to h0.q_2, after
 * the stored values. It also passes a flag word built from changed. Every branch returns Unit.
 */
package app.story5;

import e0.G1_2;
import e0.e3_2;
import e0.k3_2;
import e0.v2_2;
import e0.y2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/** Restart lambda shared by several composables; {@code kind} selects the one that is re-invoked. */
public final class ScreenContentLambda implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 5 match a case, and anything else goes to the
     * default branch that calls z.g_2.c; the String constructor stores 6 to get there.
     */
    public final int kind;
    /**
     * The static type of each slot depends on kind. A slot holding the wrong type for its kind is
     * not rejected at construction; it fails with ClassCastException only when invoke casts it.
     */
    public final Object secondary;
    public final boolean enabled;
    public final Object tertiary;
    /**
     * Holds a v0.r_2 for kinds 0 to 4 and the default branch, but a v1.y_2 for kind 5.
     */
    public final Object target;
    public final Object content;
    public final Object primary;
    /**
     * Never forwarded unchanged: invoke always sets bit 0 before passing it to h0.r_2.H.
     */
    public final int changed;

    /**
     * Kind 6 matches no case label, so invoke uses the default branch. There, secondary is the
     * String, primary the trailing Function0 and content the Function3 passed to z.g_2.c.
     */
    public ScreenContentLambda(String secondary, boolean enabled, z.c_2 tertiary, v0.r_2 target, Function3 content,
            Function0 primary, int changed) {
        kind = 6;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.target = target;
        this.content = content;
        this.primary = primary;
        this.changed = changed;
    }

    /**
     * Kind 0: primary, secondary and tertiary go to StoryScreens.storyDialog as its second to
     * fourth arguments, in that order, followed by enabled and the Function1 in content.
     */
    public ScreenContentLambda(v0.r_2 target, Function0 primary, Function0 secondary, Function0 tertiary,
            boolean enabled, Function1 content, int changed) {
        kind = 0;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Every other constructor fixes kind at 0, 1, 4, 5 or 6, so this is the only way to reach
     * branches 2 and 3. The caller must fill primary, secondary and tertiary with the types that
     * branch casts to; for example, kind 3 expects primary as y2_2 and secondary as C.k_2.
     */
    public ScreenContentLambda(v0.r_2 target, Object primary, boolean enabled, Object secondary, Object tertiary,
            Function2 content, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.primary = primary;
        this.enabled = enabled;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Kind 5 keeps the v1.y_2 in target, while kind 4 keeps it in primary; each branch reads it
     * from its own slot, so the two constructors cannot be swapped.
     */
    public ScreenContentLambda(v1.y_2 target, k3_2 primary, CoroutineScope secondary, boolean enabled,
            h0.W_2 tertiary, p0.d_2 content, int changed) {
        kind = 5;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Kind 4: both p0.d_2 values are stored, in secondary and content, and reach e3_2.b in that
     * order, with state and modifier between them.
     */
    public ScreenContentLambda(v1.y_2 primary, p0.d_2 secondary, k3_2 tertiary, v0.r_2 target, boolean enabled,
            p0.d_2 content, int changed) {
        kind = 4;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.target = target;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Kind 1: enabled leads the argument list for e0.K_2.b, then primary as e1.a_2, target,
     * secondary, and the two E0.h_2 values from tertiary and content.
     */
    public ScreenContentLambda(boolean enabled, e1.a_2 primary, v0.r_2 target, e0.G_2 secondary, E0.h_2 tertiary,
            E0.h_2 content, int changed) {
        kind = 1;
        this.enabled = enabled;
        this.primary = primary;
        this.target = target;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each branch maps slots to parameters in a different order. A new kind must come from a
        // constructor whose slot assignment matches the casts in its branch.
        switch (kind) {
            case 0:
                {
                    v0.r_2 modifier = (v0.r_2) this.target;
                    Function0 firstAction = (Function0) this.primary;
                    Function0 secondAction = (Function0) this.secondary;
                    Function0 thirdAction = (Function0) this.tertiary;
                    Function1 callback = (Function1) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).intValue();
                    // Setting bit 0 works whatever changed holds; for example, changed 0 becomes 1
                    // and changed 6 becomes 7 before h0.r_2.H sees it.
                    int changedFlags = h0.r_2.H(changed | 1);
                    StoryScreens.storyDialog(modifier, firstAction, secondAction, thirdAction, enabled, callback,
                            composer, changedFlags);
                    break;
                }
            case 1:
                {
                    e1.a_2 image = (e1.a_2) this.primary;
                    v0.r_2 modifier = (v0.r_2) this.target;
                    e0.G_2 colors = (e0.G_2) this.secondary;
                    E0.h_2 firstStyle = (E0.h_2) this.tertiary;
                    E0.h_2 secondStyle = (E0.h_2) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    e0.K_2.b(enabled, image, modifier, colors, firstStyle, secondStyle, composer, changedFlags);
                    break;
                }
            case 2:
                {
                    v0.r_2 modifier = (v0.r_2) this.target;
                    Function0 action = (Function0) this.primary;
                    C0.L_2 shape = (C0.L_2) this.secondary;
                    e0.r0_2 colors = (e0.r0_2) this.tertiary;
                    Function2 body = (Function2) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    G1_2.e(modifier, action, enabled, shape, colors, body, composer, changedFlags);
                    break;
                }
            case 3:
                {
                    v0.r_2 modifier = (v0.r_2) this.target;
                    y2_2 colors = (y2_2) this.primary;
                    C.k_2 interactionSource = (C.k_2) this.secondary;
                    p0.d_2 firstContent = (p0.d_2) this.tertiary;
                    p0.d_2 secondContent = (p0.d_2) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    v2_2.d(modifier, colors, enabled, interactionSource, firstContent, secondContent, composer,
                            changedFlags);
                    break;
                }
            case 4:
                {
                    v1.y_2 layoutState = (v1.y_2) this.primary;
                    p0.d_2 firstContent = (p0.d_2) this.secondary;
                    k3_2 state = (k3_2) this.tertiary;
                    v0.r_2 modifier = (v0.r_2) this.target;
                    p0.d_2 secondContent = (p0.d_2) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    e3_2.b(layoutState, firstContent, state, modifier, enabled, secondContent, composer, changedFlags);
                    break;
                }
            case 5:
                {
                    v1.y_2 layoutState = (v1.y_2) this.target;
                    k3_2 state = (k3_2) this.primary;
                    CoroutineScope scope = (CoroutineScope) this.secondary;
                    h0.W_2 mutableState = (h0.W_2) this.tertiary;
                    p0.d_2 body = (p0.d_2) this.content;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    f0.k_2.c(layoutState, state, scope, enabled, mutableState, body, composer, changedFlags);
                    break;
                }
            default:
                {
                    String text = (String) this.secondary;
                    z.c_2 textState = (z.c_2) this.tertiary;
                    v0.r_2 modifier = (v0.r_2) this.target;
                    Function3 decoration = (Function3) this.content;
                    Function0 action = (Function0) this.primary;
                    h0.q_2 composer = (h0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = h0.r_2.H(changed | 1);
                    z.g_2.c(text, enabled, textState, modifier, decoration, action, composer, changedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
