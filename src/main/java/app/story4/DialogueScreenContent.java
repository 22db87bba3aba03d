/*
 * Draws dialogue content in one of three modes chosen by mode. Mode 0 builds a container node by
 * hand and emits one text per parsed segment. Mode 1 draws a single string on a rounded
 * background. Mode 2 passes a Function0 and a wrapped DialogueBubbleContent to G1_2.d. Modes 0 and
 * 1 build the background from showPlaceholder in the same way, so a change to one should be made
 * in the other as well.
 */
package app.story4;

import app.character.ParsedTextSegment;
import app.character.SegmentType;
import app.story3.DialogueBubbleContent;

import e0.G1_2;
import e0.U2_2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogueScreenContent implements Function2 {
    public final int mode;
    /**
     * Holds a List of ParsedTextSegment in mode 0, a String in mode 1 and a Function0 in every
     * other mode, and is cast to match on each call.
     */
    public final Object payload;
    public final boolean showPlaceholder;

    /**
     * Always selects mode 2, so payload must be the callback handed to G1_2.d.
     */
    public DialogueScreenContent(Function0 payload, boolean showPlaceholder) {
        this.mode = 2;
        this.payload = payload;
        this.showPlaceholder = showPlaceholder;
    }

    /**
     * Any mode other than 0 or 1 falls to the default branch, which casts payload to Function0 and
     * throws if it is a List or String.
     */
    public DialogueScreenContent(boolean showPlaceholder, Object payload, int mode) {
        this.mode = mode;
        this.showPlaceholder = showPlaceholder;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.mode) {
            case 0:
                {
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    // Skip only when nothing changed and the composer allows skipping
                    if ((((Number) changed).intValue() & 3) != 2 || !composerImpl.F()) {
                        E.j_2 arrangement = E.l.g(8);
                        // When showPlaceholder is true the fixed value from C0.x_2.d is used;
                        // otherwise C0.q_2.b is passed to C0.q_2.c with 0.6.
                        long background = this.showPlaceholder ? C0.x_2.d(4284175459L) : C0.q_2.c(C0.q_2.b, 0.6F);
                        L.d_2 shape = L.e_2.b(14);
                        v0.r_2 modifier = E.f_2.z(y.v_2.f(v0.o_2.a, background, shape), 12);
                        List segments = (List) this.payload;
                        // measurePolicy, keyHash, localMap and materializedModifier are all
                        // gathered before f0() and are then written by the h0.r_2 calls that
                        // follow S's branch.
                        E.C_2 measurePolicy = E.B.a(arrangement, v0.c_2.D, composerImpl, 6);
                        int keyHash = Long.hashCode(composerImpl.T);
                        h0.l0_2 localMap = composerImpl.l();
                        v0.r_2 materializedModifier = v0.a_2.c(composerImpl, modifier);
                        U0.h_2.i.getClass();
                        U0.f_2 nodeFactory = U0.g_2.b;
                        composerImpl.f0();
                        // S picks k(nodeFactory) over p0(), and this choice must come after f0()
                        // and before the values are set.
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory);
                        } else {
                            composerImpl.p0();
                        }
                        h0.r_2.E(U0.g_2.f, composerImpl, measurePolicy);
                        h0.r_2.E(U0.g_2.e, composerImpl, localMap);
                        h0.r_2.w(composerImpl, keyHash, U0.g_2.g);
                        h0.r_2.A(composerImpl, U0.g_2.h);
                        h0.r_2.E(U0.g_2.d, composerImpl, materializedModifier);
                        composerImpl.b0(-1812997816);
                        Iterator iterator = ((Iterable) segments).iterator();
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            // fontStyle is reset to 1 on every pass, so a segment that is not
                            // dialogue never keeps 0 from an earlier dialogue segment.
                            int fontStyle = 1;
                            if (!hasNext) {
                                break;
                            }
                            ParsedTextSegment segment = (ParsedTextSegment) iterator.next();
                            String text = segment.text;
                            SegmentType type = segment.type;
                            long white = C0.q_2.d;
                            SegmentType dialogue = SegmentType.DIALOGUE;
                            // Dialogue segments pass 1.0 to C0.q_2.c and all other types pass 0.9,
                            // both starting from C0.q_2.d.
                            long color = C0.q_2.c(white, type == dialogue ? 1.0F : 0.9F);
                            long fontSize = e.f_2.l(14);
                            long lineHeight = e.f_2.l(20);
                            // Dialogue uses the normal style, everything else the alternate one
                            if (type == dialogue) {
                                fontStyle = 0;
                            }
                            f1.w_2 platformStyle = new f1.w_2();
                            q1.i_2 lineHeightStyle = new q1.i_2(q1.f_2.b, 17, 0);
                            // Each segment emits exactly one U2_2.b text. An empty list still
                            // emits the container, but with no children.
                            U2_2.b(text, null, color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                                    new f1.N_2(0L, fontSize, null, new j1.p_2(fontStyle), null, 0L, null, 0, lineHeight,
                                            platformStyle, lineHeightStyle, 15073269),
                                    composerImpl, 0, 0, 131066);
                        }
                        // These run only on the path that is not skipped, after every segment has
                        // been emitted.
                        composerImpl.p(false);
                        composerImpl.p(true);
                    } else {
                        composerImpl.W();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && composerImpl.F()) {
                        composerImpl.W();
                    } else {
                        long white = C0.q_2.d;
                        // Unlike mode 0, this style passes no j1.p_2 and ends with a different
                        // mask, so every segment shares one style and one colour.
                        f1.N_2 textStyle = new f1.N_2(0L, e.f_2.l(14), null, null, null, 0L, null, 0, e.f_2.l(20),
                                new f1.w_2(), new q1.i_2(q1.f_2.b, 17, 0), 15073277);
                        long background = this.showPlaceholder ? C0.x_2.d(4284175459L) : C0.q_2.c(C0.q_2.b, 0.6F);
                        L.d_2 shape = L.e_2.b(14);
                        v0.r_2 modifier = E.f_2.z(y.v_2.f(v0.o_2.a, background, shape), 12);
                        // The background modifier is applied to the text itself rather than to a
                        // container, which is why 384 is passed where mode 0 passes 0.
                        U2_2.b((String) this.payload, modifier, white, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                null, textStyle, composerImpl, 384, 0, 131064);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && composerImpl.F()) {
                        composerImpl.W();
                    } else {
                        // payload is the first argument. The DialogueBubbleContent built with
                        // showPlaceholder and 1 is wrapped by p0.e_2.d under a fixed key before
                        // being passed.
                        G1_2.d((Function0) this.payload, null, false, null, null,
                                p0.e_2.d(-97898662, new DialogueBubbleContent(this.showPlaceholder, 1), composerImpl),
                                composerImpl, 1572864, 62);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
