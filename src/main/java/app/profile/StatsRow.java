/*
 * Renders the stats card through the composer passed to invoke. A column holds a header text, a
 * centred row with the balance icon and number, and a full-width row of two stat cells split by a
 * thin divider. Containers open with the same repeated sequence and close through
 * composer.p(true), so opens and closes must stay matched when elements change. All three numbers
 * come from the constructor and are shown as given.
 */
package app.profile;

import E.B0_2;
import E.D0_2;
import E.E0_2;
import E.I0_2;

import components.StatCellKt;

import e0.U2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import theme.AppColors;

/**
 * Stats card: header, balance with icon, and two labelled values separated by a divider.
 */
public final class StatsRow implements Function2 {
    public final int balance;
    public final int firstValue;
    public final int secondValue;

    public StatsRow(int balance, int firstValue, int secondValue) {
        this.balance = balance;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        h0.q_2 composer = (h0.q_2) composerArg;
        // This is the same early path as the mission card. A changed value whose low two bits
        // equal 2, with composer.F() returning true, runs only composer.W() and emits nothing.
        if ((((Number) changed).intValue() & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            float padding = 16;
            v0.o_2 modifier = v0.o_2.a;
            v0.r_2 paddedModifier = E.f_2.z(modifier, padding);
            // The outer column spaces its children 10 apart.
            E.C_2 columnPolicy = E.B.a(E.l.g(10), v0.c_2.E, composer, 54);
            int columnHash = Long.hashCode(composer.T);
            h0.l0_2 columnLocals = composer.l();
            v0.r_2 columnModifier = v0.a_2.c(composer, paddedModifier);
            U0.h_2.i.getClass();
            U0.f_2 nodeFactory = U0.g_2.b;
            // Key hash and locals are read first. Then composer.S picks k with the node factory or
            // p0. Policy, locals, key hash, callback and modifier follow in that order, and each
            // nested container below repeats this sequence.
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            U0.e_2 setMeasurePolicy = U0.g_2.f;
            h0.r_2.E(setMeasurePolicy, composer, columnPolicy);
            U0.e_2 setLocals = U0.g_2.e;
            h0.r_2.E(setLocals, composer, columnLocals);
            Integer integer = columnHash;
            U0.e_2 setKeyHash = U0.g_2.g;
            h0.r_2.w(composer, integer, setKeyHash);
            U0.d_2 nodeCallback = U0.g_2.h;
            h0.r_2.A(composer, nodeCallback);
            U0.e_2 setModifier = U0.g_2.d;
            h0.r_2.E(setModifier, composer, columnModifier);
            String header = Z8.b_2.U(2131886518, composer);
            long headerSize = e.f_2.l(12);
            long secondaryText = AppColors.textSecondary;
            U2_2.b(header, null, secondaryText, headerSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    composer, 24576, 0, 262122);

            // Balance row
            v0.r_2 balanceRowWidth = I0_2.d(modifier, 1.0F);
            E.h_2 centered = E.l.e;
            v0.i_2 verticalCenter = v0.c_2.B;
            // The balance row uses E.l.e for arrangement and holds a single inner row, so the icon
            // and number are placed together as one child.
            D0_2 balanceRowPolicy = B0_2.a(centered, verticalCenter, composer, 54);
            int balanceRowHash = Long.hashCode(composer.T);
            h0.l0_2 balanceRowLocals = composer.l();
            v0.r_2 balanceRowModifier = v0.a_2.c(composer, balanceRowWidth);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, balanceRowPolicy);
            h0.r_2.E(setLocals, composer, balanceRowLocals);
            F2.a_2.q(balanceRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, balanceRowModifier);
            // The inner row keeps the icon and the number 8 apart.
            D0_2 valueRowPolicy = B0_2.a(E.l.g(8), verticalCenter, composer, 54);
            int valueRowHash = Long.hashCode(composer.T);
            h0.l0_2 valueRowLocals = composer.l();
            v0.r_2 valueRowModifier = v0.a_2.c(composer, modifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, valueRowPolicy);
            h0.r_2.E(setLocals, composer, valueRowLocals);
            F2.a_2.q(valueRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, valueRowModifier);
            // This is the same drawable id as the mission card's reward icon.
            G0.b_2 icon = W4.g_2.g0(2131165397, composer, 0);
            // iconSize 24 is reused in the divider's modifier below, so changing it changes both.
            float iconSize = 24;
            v0.r_2 iconModifier = I0_2.l(modifier, iconSize);
            long accent = AppColors.accent;
            y.v_2.c(icon, iconModifier, null, null, 0.0F, new C0.k_2(accent, 5), composer, 440, 56);
            // The balance is converted with String.valueOf, so a negative balance shows with its
            // minus sign.
            String balanceText = String.valueOf(this.balance);
            long balanceSize = e.f_2.l(32);
            j1.t_2 balanceWeight = j1.t_2.y;
            U2_2.b(balanceText, null, AppColors.textPrimary, balanceSize, null, balanceWeight, null, 0L, null, 0L, 0,
                    false, 0, 0, null, null, composer, 1597440, 0, 262058);
            // These closes end the inner value row and then the balance row.
            composer.p(true);
            composer.p(true);

            // Two labelled values with a divider between them
            v0.r_2 statsRowWidth = I0_2.d(modifier, 1.0F);
            D0_2 statsRowPolicy = B0_2.a(E.l.a, verticalCenter, composer, 48);
            int statsRowHash = Long.hashCode(composer.T);
            h0.l0_2 statsRowLocals = composer.l();
            v0.r_2 statsRowModifier = v0.a_2.c(composer, statsRowWidth);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, statsRowPolicy);
            h0.r_2.E(setLocals, composer, statsRowLocals);
            F2.a_2.q(statsRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, statsRowModifier);
            String firstLabel = Z8.b_2.U(2131886552, composer);
            v0.r_2 firstModifier = E0_2.a(modifier);
            // Both cells receive the same E0_2.a modifier, one on each side of the divider.
            StatCellKt.StatCell(this.firstValue, firstLabel, firstModifier, composer, 0);
            // The divider is an empty container coloured secondaryText with 0.2 passed through
            // C0.q_2.c. Padding 16 and iconSize 24 feed its modifier.
            E.t_2.a(y.v_2.f(I0_2.f(I0_2.p(E.f_2.B(modifier, padding, 0.0F, 2), 1), iconSize),
                    C0.q_2.c(secondaryText, 0.2F), C0.x_2.b), composer, 0);
            // This label uses the same string id as the mission card's reward label.
            String secondLabel = Z8.b_2.U(2131886526, composer);
            v0.r_2 secondModifier = E0_2.a(modifier);
            StatCellKt.StatCell(this.secondValue, secondLabel, secondModifier, composer, 0);
            // The first close ends the stats row and the second ends the outer column, balancing
            // the four opens above.
            composer.p(true);
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
