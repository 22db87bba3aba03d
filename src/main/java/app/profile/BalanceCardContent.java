/*
 * Emits the balance card's UI into the composer passed to invoke, using the amount, the two
 * resource ids and the click callback captured by the constructor. invoke either skips its body or
 * builds six nested layout nodes. The outer padded node holds three children: an upper block with
 * a tinted icon, the amount and a clickable bordered chip; a full-width node with two labeled
 * values around a divider; and a lower node with two small texts. Every node runs the same open,
 * configure, fill and close sequence on the one composer, so the order of the calls must be kept.
 */
package app.profile;

import E.B0_2;
import E.D0_2;
import E.E0_2;
import E.I0_2;

import app.ui.MimelUiHelper;
import app.story.compose.StoryComposeUtils;
import app.theme.AppColors;

import e0.U2_2;

/** Composable content of the balance card: amount, clickable chip and two labeled values. */
public final class BalanceCardContent implements B8.e_2 {
    /**
     * Shown exactly as String.valueOf gives it, with no grouping or units. For example, 1500 is
     * shown as "1500".
     */
    public final int amount;
    /**
     * This is attached only to the chip, through y.v_2.l, so only the chip reacts to a tap.
     */
    public final B8.a_2 onClick;
    /**
     * Passed as the first argument of the second LabeledValue, which sits after the divider.
     */
    public final int subtitleResId;
    /**
     * Passed as the first argument of the first LabeledValue, which sits before the divider.
     */
    public final int titleResId;

    /**
     * The parameter order (amount, title, subtitle, onClick) differs from the order of the
     * assignments, so callers must follow the signature.
     */
    public BalanceCardContent(int amount, int titleResId, int subtitleResId, B8.a_2 onClick) {
        this.onClick = onClick;
        this.amount = amount;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        h0.q_2 composer = (h0.q_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the low two bits of the changed flags equal 2 and composer.F() returns true,
        // nothing is emitted and W() skips the group. Any other flag value rebuilds the whole
        // card.
        if ((intValue & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            v0.o_2 modifierCompanion = v0.o_2.a;
            // This is the only use of f, the outer inset passed to E.f_2.z.
            float f = 16;
            v0.r_2 padded = E.f_2.z(modifierCompanion, f);
            E.j_2 spacedBy = E.l.g(12);
            v0.h_2 alignmentVertical = v0.c_2.D;
            E.C_2 columnMeasurePolicy = E.B.a(spacedBy, alignmentVertical, composer, 6);
            // The key hash is read from composer.T before the node opens and is later applied to
            // that node through nodeSetter3.
            int hashCode = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope = composer.l();
            v0.r_2 composed = v0.a_2.c(composer, padded);
            U0.h_2.i.getClass();
            U0.f_2 composeNodeFactory = U0.g_2.b;
            // Opens a node. While composer.S is true a new node is created from the factory;
            // otherwise p0 reuses the node already there. Each node opened here must be matched by
            // a later composer.p(true), in nesting order.
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            // These four setters are fetched once and reused for all six nodes. They apply, in
            // order, the measure policy, the current scope, the key hash and the modifier.
            U0.e_2 nodeSetter = U0.g_2.f;
            h0.r_2.E(nodeSetter, composer, columnMeasurePolicy);
            U0.e_2 nodeSetter2 = U0.g_2.e;
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope);
            U0.e_2 nodeSetter3 = U0.g_2.g;
            h0.r_2.w(composer, hashCode, nodeSetter3);
            U0.d_2 nodeFunction = U0.g_2.h;
            h0.r_2.A(composer, nodeFunction);
            U0.e_2 nodeSetter4 = U0.g_2.d;
            h0.r_2.E(nodeSetter4, composer, composed);
            // The inner block takes the full width (fraction 1.0) and gets the v0.c_2.E alignment,
            // unlike the outer node.
            v0.r_2 fillMaxWidth = I0_2.d(modifierCompanion, 1.0F);
            E.C_2 columnMeasurePolicy2 = E.B.a(E.l.c, v0.c_2.E, composer, 48);
            int hashCode2 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope2 = composer.l();
            v0.r_2 composed2 = v0.a_2.c(composer, fillMaxWidth);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, columnMeasurePolicy2);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope2);
            // F2.a_2.q takes the hash and node-function steps that the first node ran separately
            // through h0.r_2.w and h0.r_2.A.
            F2.a_2.q(hashCode2, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed2);
            D0_2 measurePolicy = B0_2.a(E.l.g(8), v0.c_2.B, composer, 54);
            int hashCode3 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope3 = composer.l();
            v0.r_2 composed3 = v0.a_2.c(composer, modifierCompanion);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, measurePolicy);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope3);
            F2.a_2.q(hashCode3, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed3);
            // The icon's painter is loaded by resource id. It is drawn at size 32 and tinted
            // through C0.k_2 with the same AppColors.primary value held in j.
            G0.b_2 painterResource = W4.g_2.g0(2131165397, composer, 0);
            v0.r_2 size = I0_2.l(modifierCompanion, 32);
            long j = AppColors.primary;
            y.v_2.c(painterResource, size, null, null, 0.0F, new C0.k_2(j, 5), composer, 440, 56);
            // The amount is the largest text on the card, at size 40 with weight j1.t_2.y.
            U2_2.b(String.valueOf(this.amount), null, AppColors.onSurface, e.f_2.l(40), null, j1.t_2.y, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);
            // Closes the icon and amount node. The chip below is its sibling inside the inner
            // block.
            composer.p(true);
            v0.r_2 topPadded = E.f_2.D(modifierCompanion, 0.0F, 4.0F, 0.0F, 0.0F, 13);
            v0.r_2 clip = z0.g_2.b(topPadded, L.e_2.b(8.0F));
            long j2 = C0.q_2.d;
            C0.H_2 shapeSpec = C0.x_2.b;
            // The modifier order matters. The top inset comes first, then the clip to the 8-radius
            // shape, the j2 background and the 1-wide border, and y.v_2.l wraps all of that. This
            // makes the whole bordered chip the tap target, while the later 8 by 4 padding only
            // insets its content.
            v0.r_2 border = y.v_2.h(y.v_2.f(clip, j2, shapeSpec), 1.0F, C0.x_2.d(4292597982L), L.e_2.b(8.0F));
            v0.r_2 clickablePadded = E.f_2.A(y.v_2.l(15, this.onClick, null, border, false), 8.0F, 4.0F);
            D0_2 measurePolicy2 = B0_2.a(E.l.g(4), v0.c_2.B, composer, 54);
            int hashCode4 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope4 = composer.l();
            v0.r_2 composed4 = v0.a_2.c(composer, clickablePadded);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, measurePolicy2);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope4);
            F2.a_2.q(hashCode4, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed4);
            // A small 14-size history icon, tinted like the chip text.
            e0.u0_2.b(StoryComposeUtils.getHistoryIcon(), null, I0_2.l(modifierCompanion, 14), AppColors.onSurfaceVariant, composer, 432, 0);
            U2_2.b(Z8.b_2.U(2131886529, composer), null, AppColors.onSurfaceVariant, e.f_2.l(12), null, j1.t_2.x, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);
            // Two closes in a row: first the chip node, then the inner block that held the amount
            // and the chip.
            composer.p(true);
            composer.p(true);
            v0.r_2 fillMaxWidth2 = I0_2.d(modifierCompanion, 1.0F);
            // A full-width node using arrangement E.l.a, which holds the two labeled values and
            // the divider.
            D0_2 measurePolicy3 = B0_2.a(E.l.a, v0.c_2.B, composer, 48);
            int hashCode5 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope5 = composer.l();
            v0.r_2 composed5 = v0.a_2.c(composer, fillMaxWidth2);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, measurePolicy3);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope5);
            F2.a_2.q(hashCode5, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed5);
            // Both labeled values get the same E0_2.a modifier, so the left and right sides are
            // treated alike.
            MimelUiHelper.LabeledValue(this.titleResId, Z8.b_2.U(2131886552, composer), E0_2.a(modifierCompanion), composer, 0);
            // Thin vertical divider between the two values
            E.t_2.a(y.v_2.f(I0_2.f(I0_2.p(modifierCompanion, 1.0F), 40), C0.q_2.c(AppColors.onSurfaceVariant, 0.3F), shapeSpec), composer, 0);
            MimelUiHelper.LabeledValue(this.subtitleResId, Z8.b_2.U(2131886526, composer), E0_2.a(modifierCompanion), composer, 0);
            // Closes the labeled-values node before the last text block opens as its sibling.
            composer.p(true);
            // Reuses the outer node's alignment but with a tighter spacing of 2 between its two
            // texts.
            E.C_2 columnMeasurePolicy3 = E.B.a(E.l.g(2), alignmentVertical, composer, 6);
            int hashCode6 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope6 = composer.l();
            v0.r_2 composed6 = v0.a_2.c(composer, modifierCompanion);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, columnMeasurePolicy3);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope6);
            F2.a_2.q(hashCode6, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed6);
            // Both footer texts come from string resources and use size 12 with no weight
            // override, so they are lighter than the chip label above.
            U2_2.b(Z8.b_2.U(2131886527, composer), null, AppColors.onSurfaceVariant, e.f_2.l(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
            U2_2.b(Z8.b_2.U(2131886563, composer), null, AppColors.onSurfaceVariant, e.f_2.l(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
            composer.p(true);
            // The last close matches the outer node opened first. Any added node needs its own
            // matching close before this one.
            composer.p(true);
        }
        return o8.o_2.a;
    }
}
