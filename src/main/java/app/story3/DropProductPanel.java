/*
 * Renders the four UI pieces of a credit-drop purchase sheet from one class, chosen by kind: a
 * dismissible sheet wrapper, a titled top bar, one tappable product row, and a content block with
 * a locked-dependent content color. The fields state and value hold different objects per kind and
 * are cast inside invoke, so the constructor caller must pair each kind with matching types. Every
 * body first checks whether it may skip work. If it may not, it opens and closes composer groups
 * and nodes in strict pairs: each b0 is closed by p(false) and each f0 node by p(true).
 */
package app.story3;

import app.notification.ui.NotificationTopBarActions;
import app.notification.ui.NotificationViewModel;
import app.theme.AppColors;
import com.obneren.mimel.R;
import com.obneren.mimel.core.models.economy.DropProduct;
import e0.U2_2;
import java.util.List;

/**
 * invoke switches on kind: 0, 1 and 2 have their own bodies, and any other value runs the default
 * branch.
 */
public final class DropProductPanel implements B8.e_2 {
    /**
     * Kinds 0 and 1 store the dismiss callback here, kind 2 stores the row click callback, and the
     * default branch stores an e0.G0_2 color set.
     */
    public final Object state;
    /**
     * Kind 0 stores the expanded state holder here, kind 1 a NotificationViewModel, kind 2 the
     * DropProduct being shown, and the default branch the content to wrap.
     */
    public final Object value;
    /**
     * Kind 0 passes it into SheetDismissAction and kind 1 passes it to NotificationTopBarActions
     * as onTab. Kind 2 uses it to disable the click and show a spinner instead of the price, and
     * the default branch uses it to pick the content color.
     */
    public final boolean locked;
    public final int kind;

    /**
     * Both constructors fill the same four fields and differ only in argument order and in the
     * declared type of state.
     */
    public DropProductPanel(int kind, Object state, Object value, boolean locked) {
        this.kind = kind;
        this.state = state;
        this.locked = locked;
        this.value = value;
    }

    public DropProductPanel(boolean locked, B8.a_2 state, Object value, int kind) {
        this.kind = kind;
        this.locked = locked;
        this.state = state;
        this.value = value;
    }

    /**
     * composer is always cast to h0.q_2, and changedSlot is a Number whose low bits decide whether
     * the body may be skipped.
     */
    @Override
    public final Object invoke(Object composer, Object changedSlot) {
        switch (this.kind) {
            case 0: {
                h0.q_2 composer2 = (h0.q_2) composer;
                int changed = ((Number) changedSlot).intValue();
                B8.a_2 dismiss = (B8.a_2) this.state;
                // The body runs unless the low two bits of changed equal 2 and F() returns true;
                // in that case only W() is called.
                if ((changed & 3) != 2 || !composer2.F()) {
                    composer2.b0(-1087178004);
                    // dirty is true when either g or f reports a change in locked or in the
                    // dismiss callback, so that the cached dismiss action is rebuilt with the new
                    // values.
                    boolean dirty = composer2.g(this.locked) | composer2.f(dismiss);
                    h0.W_2 expanded = (h0.W_2) this.value;
                    Object it = composer2.Q();
                    // The value from Q() is reused unless dirty is set or it equals the h0.l.a
                    // marker; a new SheetDismissAction is then built and stored through m0.
                    if (dirty || it == h0.l.a) {
                        it = new SheetDismissAction(this.locked, dismiss, expanded, 0);
                        composer2.m0(it);
                    }
                    B8.a_2 onDismiss = (B8.a_2) it;
                    composer2.p(false);
                    // The cached action is handed, together with the shared sheetContent, to
                    // e0.G1_2.h.
                    e0.G1_2.h(onDismiss, null, false, null, null, null, StoryComposableSingletons.sheetContent, composer2, 805306368, 510);
                } else {
                    composer2.W();
                }
                return o8.o_2.a;
            }
            case 1: {
                h0.q_2 composer3 = (h0.q_2) composer;
                if ((((Number) changedSlot).intValue() & 3) != 2 || !composer3.F()) {
                    // The title is read from the credit_drop_sheet_title string resource through
                    // the composer.
                    String stringResource = Z8.b_2.U(R.string.credit_drop_sheet_title, composer3);
                    B8.a_2 dismiss2 = (B8.a_2) this.state;
                    NotificationViewModel viewModel = (NotificationViewModel) this.value;
                    boolean onTab = this.locked;
                    // The dismiss callback and a wrapped NotificationTopBarActions, built from
                    // locked and the view model, are passed with the title to Z8.b_2.a.
                    Z8.b_2.a(stringResource, dismiss2, null, true, false, null, false, p0.e_2.d(1645725890, new NotificationTopBarActions(onTab, viewModel, 0), composer3), composer3, 12585984, 116);
                } else {
                    composer3.W();
                }
                return o8.o_2.a;
            }
            case 2: {
                h0.q_2 it2 = (h0.q_2) composer;
                if ((((Number) changedSlot).intValue() & 3) != 2 || !it2.F()) {
                    v0.o_2 companion = v0.o_2.a;
                    v0.r_2 fullWidth = E.I0_2.d(companion, 1.0F);
                    boolean onTab2 = this.locked;
                    // Clickable only while not locked.
                    v0.r_2 m1 = y.v_2.l(14, (B8.a_2) this.state, null, fullWidth, !onTab2);
                    float padding = 16;
                    // The 16 padding is chained after the full-width, click-enabled modifier, so
                    // it applies to the whole row.
                    v0.r_2 modifier = E.f_2.z(m1, padding);
                    v0.i_2 centerVertically = v0.c_2.B;
                    DropProduct product = (DropProduct) this.value;
                    // The outer row centers its children vertically and uses the padded clickable
                    // modifier built above.
                    E.D0_2 measurePolicy = E.B0_2.a(E.l.a, centerVertically, it2, 48);
                    int hashCode = Long.hashCode(it2.T);
                    h0.l0_2 localMap = it2.l();
                    v0.r_2 materialized = v0.a_2.c(it2, modifier);
                    U0.f_2 factory = U0.g_2.b;
                    // A node is opened with f0. If S is set, a fresh node is made from factory;
                    // otherwise p0 is called. Then measure policy, local map, composite key and
                    // modifier are applied in this fixed order.
                    it2.f0();
                    if (it2.S) {
                        it2.k(factory);
                    } else {
                        it2.p0();
                    }
                    U0.e_2 setMeasurePolicy = U0.g_2.f;
                    h0.r_2.E(setMeasurePolicy, it2, measurePolicy);
                    U0.e_2 setLocalMap = U0.g_2.e;
                    h0.r_2.E(setLocalMap, it2, localMap);
                    Integer compositeKey = hashCode;
                    U0.e_2 setCompositeKey = U0.g_2.g;
                    h0.r_2.w(it2, compositeKey, setCompositeKey);
                    U0.d_2 applyNode = U0.g_2.h;
                    h0.r_2.A(it2, applyNode);
                    U0.e_2 setModifier = U0.g_2.d;
                    h0.r_2.E(setModifier, it2, materialized);
                    float spacing = 6;
                    // The column inside the row stacks the amount line and the optional bonus line
                    // with 6 spacing.
                    E.C_2 measurePolicy2 = E.B.a(E.l.g(spacing), v0.c_2.D, it2, 6);
                    int hashCode2 = Long.hashCode(it2.T);
                    h0.l0_2 localMap2 = it2.l();
                    v0.r_2 materialized2 = v0.a_2.c(it2, companion);
                    it2.f0();
                    if (it2.S) {
                        it2.k(factory);
                    } else {
                        it2.p0();
                    }
                    h0.r_2.E(setMeasurePolicy, it2, measurePolicy2);
                    h0.r_2.E(setLocalMap, it2, localMap2);
                    F2.a_2.q(hashCode2, it2, setCompositeKey, it2, applyNode);
                    h0.r_2.E(setModifier, it2, materialized2);
                    // The amount line is a row with 6 spacing that holds a 20-sized accent-tinted
                    // icon and the total.
                    E.D0_2 measurePolicy3 = E.B0_2.a(E.l.g(spacing), centerVertically, it2, 54);
                    int hashCode3 = Long.hashCode(it2.T);
                    h0.l0_2 localMap3 = it2.l();
                    v0.r_2 materialized3 = v0.a_2.c(it2, companion);
                    it2.f0();
                    if (it2.S) {
                        it2.k(factory);
                    } else {
                        it2.p0();
                    }
                    h0.r_2.E(setMeasurePolicy, it2, measurePolicy3);
                    h0.r_2.E(setLocalMap, it2, localMap3);
                    F2.a_2.q(hashCode3, it2, setCompositeKey, it2, applyNode);
                    h0.r_2.E(setModifier, it2, materialized3);
                    G0.b_2 painter = W4.g_2.g0(2131165397, it2, 0);
                    v0.r_2 iconSize = E.I0_2.l(companion, 20);
                    long tint = AppColors.accent;
                    y.v_2.c(painter, iconSize, null, null, 0.0F, new C0.k_2(tint, 5), it2, 440, 56);
                    // The total is the plain decimal text of getTotalDropAmount(); for example,
                    // 120 is shown as "120".
                    String totalText = String.valueOf(product.getTotalDropAmount());
                    long totalSize = e.f_2.l(20);
                    j1.t_2 totalWeight = j1.t_2.y;
                    U2_2.b(totalText, null, AppColors.amountText, totalSize, null, totalWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, it2, 1597440, 0, 262058);
                    // This closes the amount row, and the next b0 opens the group that wraps the
                    // optional bonus line.
                    it2.p(true);
                    it2.b0(-798054497);
                    // The bonus line appears only for a strictly positive bonus, so a bonus of 0
                    // or below leaves the group empty.
                    if (product.getBonusDropAmount() > 0) {
                        E.D0_2 measurePolicy4 = E.B0_2.a(E.l.g(2), v0.c_2.A, it2, 6);
                        int hashCode4 = Long.hashCode(it2.T);
                        h0.l0_2 localMap4 = it2.l();
                        v0.r_2 materialized4 = v0.a_2.c(it2, companion);
                        it2.f0();
                        if (it2.S) {
                            it2.k(factory);
                        } else {
                            it2.p0();
                        }
                        h0.r_2.E(setMeasurePolicy, it2, measurePolicy4);
                        h0.r_2.E(setLocalMap, it2, localMap4);
                        F2.a_2.q(hashCode4, it2, setCompositeKey, it2, applyNode);
                        h0.r_2.E(setModifier, it2, materialized4);
                        // The line shows the base amount, a plus sign, and the bonus label
                        // formatted with getBonusDropAmount(), all at size 11.
                        String baseText = String.valueOf(product.getDropAmount());
                        long baseSize = e.f_2.l(11);
                        j1.t_2 baseWeight = j1.t_2.x;
                        long subColor = AppColors.subAmountText;
                        U2_2.b(baseText, null, subColor, baseSize, null, baseWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, it2, 1597440, 0, 262058);
                        U2_2.b("+", null, subColor, e.f_2.l(11), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, it2, 24582, 0, 262122);
                        String bonusText = Z8.b_2.V(R.string.credit_drop_bonus_label, new Object[]{product.getBonusDropAmount()}, it2);
                        long bonusSize = e.f_2.l(11);
                        U2_2.b(bonusText, null, AppColors.bonusAccent, bonusSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, it2, 24576, 0, 262122);
                        it2.p(true);
                    }
                    // This p(false) closes the bonus group and the following p(true) closes the
                    // column, keeping the opens and closes paired.
                    it2.p(false);
                    it2.p(true);
                    if (!(1.0F > 0.0)) {
                        F.a_2.a("invalid weight; must be greater than zero");
                    }
                    // A weighted E.o0_2 element with weight 1.0 sits between the amounts and the
                    // trailing spinner or price.
                    E.f_2.g(it2, new E.o0_2(1.0F, true));
                    // When locked, a 28-sized spinner takes the price's place, which together with
                    // the disabled click keeps the row from being used again.
                    if (onTab2) {
                        it2.b0(-1891900392);
                        long spinnerColor = C0.q_2.d;
                        e0.E1_2.a(E.I0_2.l(companion, 28), spinnerColor, 2, 0L, 0, 0.0F, it2, 438, 56);
                        it2.p(false);
                    } else {
                        it2.b0(-1891674433);
                        String localizedPrice = product.getLocalizedPrice();
                        // Without a localized price, the text is built from getPriceJpy() and a
                        // yen sign.
                        if (localizedPrice == null) {
                            localizedPrice = o.E_2.l(product.getPriceJpy(), "¥");
                        }
                        v0.r_2 rounded = z0.g_2.b(companion, L.e_2.b(12));
                        C0.q_2[] gradientColors = new C0.q_2[2];
                        long gradientStart = AppColors.gradientStart;
                        gradientColors[0] = new C0.q_2(gradientStart);
                        long gradientEnd = AppColors.gradientEnd;
                        gradientColors[1] = new C0.q_2(gradientEnd);
                        List list = p8.m.u(gradientColors);
                        // The price box is clipped with 12 rounded corners, painted with the
                        // two-color gradient from AppColors, and padded with 16 and 8.
                        v0.r_2 clip = E.f_2.A(y.v_2.e(rounded, new C0.B(list, null, 0L, 9187343241974906880L), null, 6), padding, 8);
                        S0.Q_2 measurePolicy5 = E.t_2.d(v0.c_2.a, false);
                        int hashCode5 = Long.hashCode(it2.T);
                        h0.l0_2 localMap5 = it2.l();
                        v0.r_2 materialized5 = v0.a_2.c(it2, clip);
                        it2.f0();
                        if (it2.S) {
                            it2.k(factory);
                        } else {
                            it2.p0();
                        }
                        h0.r_2.E(setMeasurePolicy, it2, measurePolicy5);
                        h0.r_2.E(setLocalMap, it2, localMap5);
                        F2.a_2.q(hashCode5, it2, setCompositeKey, it2, applyNode);
                        h0.r_2.E(setModifier, it2, materialized5);
                        long priceSize = e.f_2.l(14);
                        j1.t_2 priceWeight = j1.t_2.f;
                        U2_2.b(localizedPrice, null, C0.q_2.d, priceSize, null, priceWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, it2, 1597824, 0, 262058);
                        it2.p(true);
                        it2.p(false);
                    }
                    // This closes the outer row opened at the start of this branch.
                    it2.p(true);
                } else {
                    it2.W();
                }
                return o8.o_2.a;
            }
            // The default branch serves every kind other than 0, 1 and 2.
            default: {
                h0.q_2 composer4 = (h0.q_2) composer;
                int i = ((Number) changedSlot).intValue();
                e0.G0_2 colors = (e0.G0_2) this.state;
                // T() takes the lowest changed bit and whether the low two bits differ from 2;
                // when it returns false, the body is skipped through W().
                if (composer4.T(i & 1, (i & 3) != 2)) {
                    composer4.b0(-864293207);
                    composer4.p(false);
                    h0.A_2 contentColorLocal = e0.d0_2.a;
                    // When locked, the content color is colors.a; otherwise it is colors.d. It is
                    // provided to the wrapped content through contentColorLocal.
                    long color = this.locked ? colors.a : colors.d;
                    h0.p0_2 provided = contentColorLocal.a(new C0.q_2(color));
                    B8.e_2 content = (B8.e_2) this.value;
                    h0.r_2.a(provided, p0.e_2.d(-893579015, new e0.d_2(2, content), composer4), composer4, 56);
                    composer4.b0(-863072055);
                    composer4.p(false);
                } else {
                    composer4.W();
                }
                return o8.o_2.a;
            }
        }
    }
}
