/*
 * Draws one ParsedTextSegment's text in one of two forms. Kind 0 draws the raw text on a rounded,
 * padded background. Any other kind first runs the text through TextUtils.formatText and draws it
 * across the full width using j1.p_2(1) and a line height of 18 instead of 20. Both forms skip all
 * drawing by calling W() when the low two bits of changed equal 2 and F() returns true.
 */
package app.story4;

import app.character.ParsedTextSegment;
import app.dialogue.TextUtils;

import E.I0_2;

import e0.U2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MessageTextContent implements Function2 {
    /**
     * Only 0 is special-cased; every other value takes the formatted form.
     */
    public final int kind;
    public final ParsedTextSegment dialogue;

    public MessageTextContent(ParsedTextSegment dialogue, int kind) {
        this.kind = kind;
        this.dialogue = dialogue;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        v0.o_2 modifierCompanion = v0.o_2.a;
        ParsedTextSegment dialogue = this.dialogue;
        switch (kind) {
            case 0:
                {
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && composerImpl.F()) {
                        composerImpl.W();
                    } else {
                        // The text is drawn unchanged, so any markup it contains appears
                        // literally.
                        String text = dialogue.text;
                        long white = C0.q_2.d;
                        f1.N_2 textStyle = new f1.N_2(0L, e.f_2.l(14), null, null, null, 0L, null, 0, e.f_2.l(20),
                                new f1.w_2(), new q1.i_2(q1.f_2.b, 17, 0), 15073277);
                        // The background is fixed here as C0.q_2.b at 0.6, with no placeholder
                        // choice.
                        U2_2.b(text,
                                E.f_2.z(y.v_2.f(modifierCompanion, C0.q_2.c(C0.q_2.b, 0.6F), L.e_2.b(14)), 12),
                                white, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl,
                                384, 0, 131064);
                    }
                    return unit;
                }
            default:
                {
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    if ((((Number) changed).intValue() & 3) == 2 && composerImpl.F()) {
                        composerImpl.W();
                    } else {
                        J8.g_2 pattern = TextUtils.pattern;
                        // Only this form formats, so the two forms can show different strings for
                        // the same segment.
                        String text2 = TextUtils.formatText(dialogue.text);
                        long white = C0.q_2.d;
                        f1.N_2 textStyle = new f1.N_2(0L, e.f_2.l(14), null, new j1.p_2(1), null, 0L, null, 0,
                                e.f_2.l(18), new f1.w_2(), new q1.i_2(q1.f_2.b, 17, 0), 15073269);
                        // I0_2.d with 1.0F stretches the text, and E.f_2.B adds 4 of padding. The
                        // 432 argument differs from kind 0's 384.
                        U2_2.b(text2, E.f_2.B(I0_2.d(modifierCompanion, 1.0F), 4, 0.0F, 2), white, 0L, null, null,
                                null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 432, 0, 131064);
                    }
                    return unit;
                }
        }
    }
}
