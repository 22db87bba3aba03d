/*
 * Emits one row for a DropTransaction: a tinted icon in a coloured 40-size box, a middle block
 * with the description, the date and an optional note, and the amount at the end. The icon style,
 * text colour and note are passed in by the caller rather than worked out here. Text for the
 * description, date and amount comes from DropTransactionUiKt helpers. Nodes are opened and closed
 * on one composer in strict nesting order, and the note part sits inside its own group so it can
 * come and go between recompositions.
 */
package app.profile;

import E.B0_2;
import E.D0_2;
import E.I0_2;

import android.content.Context;

import app.theme.AppColors;

import com.obneren.mimel.core.models.economy.DropDisplayType;
import com.obneren.mimel.core.models.economy.DropTransaction;
import com.obneren.mimel.core.models.economy.DropTransactionUiKt;

import e0.U2_2;

/** Composable row showing one drop transaction: icon, description, date, optional note and amount. */
public final class DropTransactionItemContent implements B8.e_2 {
    /**
     * Used only for the amount text. It comes from the caller, not from the transaction.
     */
    public final long amountColor;
    public final Context context;
    /**
     * The note line is drawn only when this is non-null and J8.j_2.p0 returns false for it.
     */
    public final String note;
    /**
     * Supplies the background colour of the icon box and the icon drawn inside it.
     */
    public final TransactionIconStyle row;
    public final DropTransaction transaction;

    public DropTransactionItemContent(TransactionIconStyle transactionIconStyle, DropTransaction dropTransaction, long amountColor, Context context, String note) {
        this.row = transactionIconStyle;
        this.transaction = dropTransaction;
        this.amountColor = amountColor;
        this.context = context;
        this.note = note;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        h0.q_2 composer = (h0.q_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the low two bits of the changed flags are 2 and composer.F() is true, the row is
        // skipped through W() and nothing new is emitted.
        if ((intValue & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            v0.o_2 modifierCompanion = v0.o_2.a;
            // Takes the full width first, then gets the 12 and 8 insets from E.f_2.A.
            v0.r_2 padded = E.f_2.A(I0_2.d(modifierCompanion, 1.0F), 12, 8.0F);
            D0_2 measurePolicy = B0_2.a(E.l.g(16), v0.c_2.B, composer, 54);
            int hashCode = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope = composer.l();
            v0.r_2 composed = v0.a_2.c(composer, padded);
            U0.h_2.i.getClass();
            U0.f_2 composeNodeFactory = U0.g_2.b;
            // Opens the outer node with 16 spacing between children. While composer.S is true the
            // node is created from the factory; otherwise p0 reuses it. It is closed by the final
            // p(true).
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            U0.e_2 nodeSetter = U0.g_2.f;
            h0.r_2.E(nodeSetter, composer, measurePolicy);
            U0.e_2 nodeSetter2 = U0.g_2.e;
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope);
            U0.e_2 nodeSetter3 = U0.g_2.g;
            h0.r_2.w(composer, hashCode, nodeSetter3);
            U0.d_2 nodeFunction = U0.g_2.h;
            h0.r_2.A(composer, nodeFunction);
            U0.e_2 nodeSetter4 = U0.g_2.d;
            h0.r_2.E(nodeSetter4, composer, composed);
            TransactionIconStyle transactionIconStyle = this.row;
            v0.r_2 size = I0_2.l(modifierCompanion, 40);
            long j = transactionIconStyle.background;
            L.d_2 shape = L.e_2.a;
            // The box is 40 in size and filled with the style's background, clipped to shape
            // L.e_2.a. The same shape is reused later for the note dot.
            v0.r_2 background = y.v_2.f(size, j, shape);
            S0.Q_2 boxMeasurePolicy = E.t_2.d(v0.c_2.e, false);
            int hashCode2 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope2 = composer.l();
            v0.r_2 composed2 = v0.a_2.c(composer, background);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, boxMeasurePolicy);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope2);
            F2.a_2.q(hashCode2, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed2);
            // The icon is 16 in size, centred in the 40 box by the box policy, and tinted
            // C0.q_2.d.
            e0.u0_2.b(transactionIconStyle.icon, null, I0_2.l(modifierCompanion, 16), C0.q_2.d, composer, 3504, 0);
            // Closes the icon box, so the weighted middle block becomes its sibling.
            composer.p(true);
            // The weight checked here is the same constant 1.0 used for E.o0_2 below. With that
            // value the error call is not reached.
            if (!(1.0F > 0.0)) {
                F.a_2.a("invalid weight; must be greater than zero");
            }
            D0_2 measurePolicy2 = B0_2.a(E.l.a, v0.c_2.B, composer, 48);
            int hashCode3 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope3 = composer.l();
            // Weight 1 with fill set lets the middle block take the width left over after the icon
            // box and the amount.
            v0.r_2 composed3 = v0.a_2.c(composer, new E.o0_2(1.0F, true));
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, measurePolicy2);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope3);
            F2.a_2.q(hashCode3, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed3);
            // Stacks the description above the date-and-note line, with 4 between them.
            E.C_2 columnMeasurePolicy = E.B.a(E.l.g(4), v0.c_2.D, composer, 6);
            int hashCode4 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope4 = composer.l();
            v0.r_2 composed4 = v0.a_2.c(composer, modifierCompanion);
            composer.f0();
            if (composer.S) {
                composer.k(composeNodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(nodeSetter, composer, columnMeasurePolicy);
            h0.r_2.E(nodeSetter2, composer, currentCompositionScope4);
            F2.a_2.q(hashCode4, composer, nodeSetter3, composer, nodeFunction);
            h0.r_2.E(nodeSetter4, composer, composed4);
            DropTransaction dropTransaction = this.transaction;
            // The description comes from displayDescription, which needs the Android context
            // passed in.
            U2_2.b(DropTransactionUiKt.displayDescription(dropTransaction, this.context), null, AppColors.onSurface, e.f_2.l(16), null, null, null, 0L, null, 0L, 0, false, 1, 0, null, null, composer, 24960, 24576, 245738);
            D0_2 measurePolicy3 = B0_2.a(E.l.g(8), v0.c_2.B, composer, 54);
            int hashCode5 = Long.hashCode(composer.T);
            h0.l0_2 currentCompositionScope5 = composer.l();
            v0.r_2 composed5 = v0.a_2.c(composer, modifierCompanion);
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
            // The date is drawn at size 11, smaller than the description's 16.
            U2_2.b(DropTransactionUiKt.formattedDate(dropTransaction), null, AppColors.onSurface, e.f_2.l(11), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122);
            // This group wraps the optional note. Its close, p(false), sits outside the if, so it
            // runs whether or not the note node was emitted, and the slots stay aligned.
            composer.b0(1967139581);
            String noteText = this.note;
            if (noteText != null && !J8.j_2.p0(noteText)) {
                D0_2 measurePolicy4 = B0_2.a(E.l.g(4), v0.c_2.B, composer, 54);
                int hashCode6 = Long.hashCode(composer.T);
                h0.l0_2 currentCompositionScope6 = composer.l();
                v0.r_2 composed6 = v0.a_2.c(composer, modifierCompanion);
                composer.f0();
                if (composer.S) {
                    composer.k(composeNodeFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(nodeSetter, composer, measurePolicy4);
                h0.r_2.E(nodeSetter2, composer, currentCompositionScope6);
                F2.a_2.q(hashCode6, composer, nodeSetter3, composer, nodeFunction);
                h0.r_2.E(nodeSetter4, composer, composed6);
                // A 6-size dot in AppColors.primary when dropDisplayType is PURCHASED, and
                // AppColors.secondary for any other type.
                E.t_2.a(y.v_2.f(I0_2.l(modifierCompanion, 6), DropTransactionUiKt.dropDisplayType(dropTransaction) == DropDisplayType.PURCHASED ? AppColors.primary : AppColors.secondary, shape), composer, 0);
                U2_2.b(noteText, null, AppColors.onSurface, e.f_2.l(11), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122);
                // Closes the note node. It runs only inside the branch that opened it.
                composer.p(true);
            }
            composer.p(false);
            // These three closes end, in order, the date line, the description stack and the
            // weighted middle block.
            composer.p(true);
            composer.p(true);
            composer.p(true);
            // The amount reuses size 16 and weight j1.t_2.y, coloured by the caller's amountColor.
            // For example, a red value passed in turns only this text red.
            U2_2.b(DropTransactionUiKt.displayAmount(dropTransaction), null, this.amountColor, e.f_2.l(16), null, j1.t_2.y, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);
            // Closes the outer row node opened at the start of the body.
            composer.p(true);
        }
        return o8.o_2.a;
    }
}
