/*
 * Forwards stored arguments to one of three composables, chosen by kind; each constructor fixes
 * kind. Kind 0 calls StoryChatScreens.StatusBar, kind 1 calls N1_2.b, and kind 2 invokes the
 * stored p0.d_2 through its h method. The six Object fields are cast differently in each branch,
 * so the constructor that set kind decides which casts succeed.
 */
package app.story4;

import E.S0_2;

import e0.N1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsContent implements Function2 {
    public final int kind;
    /**
     * Combined differently by each kind. With flags of 6, kind 0 passes H(7), kind 1 passes 6 as
     * its first argument together with H(1), and kind 2 passes H(6)|1.
     */
    public final int flags;
    public final Object title;
    public final Object extra;
    public final Object onClick;
    public final Object onDismiss;
    public final Object onConfirm;
    public final Object modifier;

    /**
     * Always sets kind 1; the six slots are passed to N1_2.b in the same order after flags.
     */
    public SettingsContent(int flags, Function2 title, p0.d_2 extra, Function2 onClick, Function2 onDismiss,
            S0_2 onConfirm, Function2 modifier, int n) {
        this.kind = 1;
        this.flags = flags;
        this.title = title;
        this.extra = extra;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
    }

    /**
     * Always sets kind 0: a title, an optional count, three callbacks and a modifier for
     * StatusBar.
     */
    public SettingsContent(String title, Integer extra, Function0 onClick, Function0 onDismiss, Function0 onConfirm,
            v0.r_2 modifier, int flags) {
        this.kind = 0;
        this.title = title;
        this.extra = extra;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Always sets kind 2. Only title and onClick are cast, so the remaining slots may hold any
     * type h accepts.
     */
    public SettingsContent(p0.d_2 title, Object extra, Boolean onClick, Object onDismiss, Object onConfirm,
            Object modifier, int flags) {
        this.kind = 2;
        this.title = title;
        this.extra = extra;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                {
                    String s = (String) title;
                    Integer n = (Integer) extra;
                    Function0 onClickAction = (Function0) onClick;
                    Function0 function0 = (Function0) onDismiss;
                    Function0 function2 = (Function0) onConfirm;
                    v0.r_2 modifier = (v0.r_2) this.modifier;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    StoryChatScreens.StatusBar(s, n, onClickAction, function0, function2, modifier, composerImpl,
                            h0.r_2.H(flags | 1));
                    break;
                }
            case 1:
                {
                    Function2 binaryAction = (Function2) title;
                    p0.d_2 composableLambda = (p0.d_2) extra;
                    Function2 binaryAction2 = (Function2) onClick;
                    Function2 binaryAction3 = (Function2) onDismiss;
                    S0_2 insets = (S0_2) onConfirm;
                    Function2 binaryAction4 = (Function2) modifier;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    int updatedFlags = h0.r_2.H(1);
                    N1_2.b(flags, binaryAction, composableLambda, binaryAction2, binaryAction3, insets, binaryAction4,
                            composerImpl, updatedFlags);
                    break;
                }
            default:
                {
                    p0.d_2 composableLambda = (p0.d_2) title;
                    Boolean flag = (Boolean) onClick;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    // Here bit 0 is set after H is applied, whereas kind 0 sets it before; the
                    // results can differ.
                    int updatedFlags = h0.r_2.H(flags) | 1;
                    // The uncast fields extra, onDismiss, onConfirm and modifier are passed to h
                    // in that order, with flag as its second argument.
                    composableLambda.h(extra, flag, onDismiss, onConfirm, this.modifier, composerImpl, updatedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }

}
