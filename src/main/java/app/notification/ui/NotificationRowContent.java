package app.notification.ui;

import B8.Function2;

import C0.N_2;

import E.B;
import E.B0_2;
import E.C_2;
import E.D0_2;
import E.E0_2;
import E.I0_2;
import E.t_2;

import H0.H_2;

import R6.s_2;

import S0.Q_2;

import app.theme.AppColors;

import e0.U2_2;
import e0.u0_2;

import f0.k0_2;

import h0.l0_2;
import h0.q_2;

import v0.Modifier;

import y.v_2;

import o8.Unit;

import com.obneren.mimel.core.models.domain.NotificationItem;
import com.obneren.mimel.core.models.domain.NotificationType;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public final class NotificationRowContent implements Function2 {
    public final int kind;
    public final long color;
    public final Object captured;

    public NotificationRowContent(Object captured, int kind, long color) {
        this.kind = kind;
        this.color = color;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind 0 draws a notification row; any other kind provides the color to the captured content
        switch (this.kind) {
            case 0: {
                H0.f_2 icon;
                q_2 composer = (q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    Modifier rowModifier = E.f_2.A(v0.o_2.a, 12, 12);
                    NotificationItem item = (NotificationItem) this.captured;
                    D0_2 rowPolicy = B0_2.a(E.l.g(12), v0.c_2.A, composer, 54);
                    int rowKeyHash = Long.hashCode(composer.T);
                    l0_2 rowLocals = composer.l();
                    Modifier rowMaterialized = v0.a_2.c(composer, rowModifier);
                    U0.h_2.i.getClass();
                    U0.f_2 nodeFactory = U0.g_2.b;
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    h0.r_2.E(U0.g_2.f, composer, rowPolicy);
                    h0.r_2.E(U0.g_2.e, composer, rowLocals);
                    h0.r_2.w(composer, Integer.valueOf(rowKeyHash), U0.g_2.g);
                    h0.r_2.A(composer, U0.g_2.h);
                    h0.r_2.E(U0.g_2.d, composer, rowMaterialized);
                    Modifier iconBackground = v_2.f(I0_2.l(v0.o_2.a, 40), this.color, L.e_2.a);
                    Q_2 boxPolicy = t_2.d(v0.c_2.e, false);
                    int boxKeyHash = Long.hashCode(composer.T);
                    l0_2 boxLocals = composer.l();
                    Modifier boxMaterialized = v0.a_2.c(composer, iconBackground);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    h0.r_2.E(U0.g_2.f, composer, boxPolicy);
                    h0.r_2.E(U0.g_2.e, composer, boxLocals);
                    F2.a_2.q(boxKeyHash, composer, U0.g_2.g, composer, U0.g_2.h);
                    h0.r_2.E(U0.g_2.d, composer, boxMaterialized);
                    NotificationType type = item.getType();
                    switch (type) {
                        case INVITATION:
                            icon = Z8.b_2.e_3;
                            if (icon == null) {
                                H0.e_2 vectorBuilder = new H0.e_2("Filled.PersonAdd", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                                int defaultFillType = H_2.a;
                                N_2 fill = new N_2(C0.q_2.b);
                                C3.a_2 pathBuilder = s_2.h(15.0f, 12.0f);
                                pathBuilder.p(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f);
                                pathBuilder.M(-1.79f, -4.0f, -4.0f, -4.0f);
                                pathBuilder.M(-4.0f, 1.79f, -4.0f, 4.0f);
                                pathBuilder.M(1.79f, 4.0f, 4.0f, 4.0f);
                                pathBuilder.k();
                                pathBuilder.J(6.0f, 10.0f);
                                pathBuilder.H(6.0f, 7.0f);
                                pathBuilder.H(4.0f, 7.0f);
                                pathBuilder.Q(3.0f);
                                pathBuilder.H(1.0f, 10.0f);
                                pathBuilder.Q(2.0f);
                                pathBuilder.F(3.0f);
                                pathBuilder.Q(3.0f);
                                pathBuilder.F(2.0f);
                                pathBuilder.Q(-3.0f);
                                pathBuilder.F(3.0f);
                                pathBuilder.Q(-2.0f);
                                pathBuilder.H(6.0f, 10.0f);
                                pathBuilder.k();
                                pathBuilder.J(15.0f, 14.0f);
                                pathBuilder.p(-2.67f, 0.0f, -8.0f, 1.34f, -8.0f, 4.0f);
                                pathBuilder.Q(2.0f);
                                pathBuilder.F(16.0f);
                                pathBuilder.Q(-2.0f);
                                pathBuilder.p(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                                pathBuilder.k();
                                H0.e_2.a(vectorBuilder, (ArrayList) pathBuilder.b, fill);
                                icon = vectorBuilder.b();
                                Z8.b_2.e_3 = icon;
                            }
                            break;
                        case ANNOUNCEMENT:
                            icon = k6.b_2.c;
                            if (icon == null) {
                                H0.e_2 vectorBuilder2 = new H0.e_2("Filled.Campaign", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                                int defaultFillType2 = H_2.a;
                                N_2 fill2 = new N_2(C0.q_2.b);
                                C3.a_2 pathBuilder2 = new C3.a_2(3);
                                pathBuilder2.J(18.0f, 11.0f);
                                pathBuilder2.Q(2.0f);
                                pathBuilder2.F(4.0f);
                                pathBuilder2.Q(-2.0f);
                                pathBuilder2.F(-4.0f);
                                pathBuilder2.k();
                                pathBuilder2.J(16.0f, 17.61f);
                                pathBuilder2.p(0.96f, 0.71f, 2.21f, 1.65f, 3.2f, 2.39f);
                                pathBuilder2.p(0.4f, -0.53f, 0.8f, -1.07f, 1.2f, -1.6f);
                                pathBuilder2.p(-0.99f, -0.74f, -2.24f, -1.68f, -3.2f, -2.4f);
                                pathBuilder2.p(-0.4f, 0.54f, -0.8f, 1.08f, -1.2f, 1.61f);
                                pathBuilder2.k();
                                pathBuilder2.J(20.4f, 5.6f);
                                pathBuilder2.p(-0.4f, -0.53f, -0.8f, -1.07f, -1.2f, -1.6f);
                                pathBuilder2.p(-0.99f, 0.74f, -2.24f, 1.68f, -3.2f, 2.4f);
                                pathBuilder2.p(0.4f, 0.53f, 0.8f, 1.07f, 1.2f, 1.6f);
                                pathBuilder2.p(0.96f, -0.72f, 2.21f, -1.65f, 3.2f, -2.4f);
                                pathBuilder2.k();
                                pathBuilder2.J(4.0f, 9.0f);
                                pathBuilder2.p(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                                pathBuilder2.Q(2.0f);
                                pathBuilder2.p(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                                pathBuilder2.F(1.0f);
                                pathBuilder2.Q(4.0f);
                                pathBuilder2.F(2.0f);
                                pathBuilder2.Q(-4.0f);
                                pathBuilder2.F(1.0f);
                                pathBuilder2.I(5.0f, 3.0f);
                                pathBuilder2.H(13.0f, 6.0f);
                                pathBuilder2.H(8.0f, 9.0f);
                                pathBuilder2.H(4.0f, 9.0f);
                                pathBuilder2.k();
                                pathBuilder2.J(15.5f, 12.0f);
                                pathBuilder2.p(0.0f, -1.33f, -0.58f, -2.53f, -1.5f, -3.35f);
                                pathBuilder2.Q(6.69f);
                                pathBuilder2.p(0.92f, -0.81f, 1.5f, -2.01f, 1.5f, -3.34f);
                                pathBuilder2.k();
                                H0.e_2.a(vectorBuilder2, (ArrayList) pathBuilder2.b, fill2);
                                icon = vectorBuilder2.b();
                                k6.b_2.c = icon;
                            }
                            break;
                        case SYSTEM:
                            icon = U4.b_2.p0();
                            break;
                        default:
                            icon = null;
                            break;
                    }
                    if (icon != null) {
                        composer.b0(1858111933);
                        u0_2.b(icon, null, I0_2.l(v0.o_2.a, 20), C0.q_2.d, composer, 3504, 0);
                        composer.p(false);
                    } else {
                        composer.b0(1858385415);
                        v_2.c(W4.g_2.g0(2131165397, composer, 0), I0_2.l(v0.o_2.a, 20), null, null, 0.0f, new C0.k_2(C0.q_2.d, 5), composer, 1573304, 56);
                        composer.p(false);
                    }
                    composer.p(true);
                    Modifier columnModifier = E0_2.a(v0.o_2.a);
                    C_2 columnPolicy = B.a(E.l.g(4), v0.c_2.D, composer, 6);
                    int columnKeyHash = Long.hashCode(composer.T);
                    l0_2 columnLocals = composer.l();
                    Modifier columnMaterialized = v0.a_2.c(composer, columnModifier);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    h0.r_2.E(U0.g_2.f, composer, columnPolicy);
                    h0.r_2.E(U0.g_2.e, composer, columnLocals);
                    F2.a_2.q(columnKeyHash, composer, U0.g_2.g, composer, U0.g_2.h);
                    h0.r_2.E(U0.g_2.d, composer, columnMaterialized);
                    v0.o_2 modifierCompanion = v0.o_2.a;
                    D0_2 headerPolicy = B0_2.a(E.l.a, v0.c_2.B, composer, 48);
                    int headerKeyHash = Long.hashCode(composer.T);
                    l0_2 headerLocals = composer.l();
                    Modifier headerMaterialized = v0.a_2.c(composer, modifierCompanion);
                    composer.f0();
                    if (composer.S) {
                        composer.k(nodeFactory);
                    } else {
                        composer.p0();
                    }
                    h0.r_2.E(U0.g_2.f, composer, headerPolicy);
                    h0.r_2.E(U0.g_2.e, composer, headerLocals);
                    F2.a_2.q(headerKeyHash, composer, U0.g_2.g, composer, U0.g_2.h);
                    h0.r_2.E(U0.g_2.d, composer, headerMaterialized);
                    U2_2.b(item.getTitle(), E0_2.a(modifierCompanion), AppColors.titleText, e.f_2.l(15), null, item.isRead() ? j1.t_2.e : j1.t_2.x, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262056);
                    Date createdAt = item.getCreatedAt();
                    composer.b0(162271306);
                    String string = DateUtils.getRelativeTimeSpanString(createdAt.getTime(), System.currentTimeMillis(), 60000L, 262144).toString();
                    composer.p(false);
                    U2_2.b(string, null, AppColors.secondaryText, e.f_2.l(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
                    composer.p(true);
                    U2_2.b(item.getBody(), null, AppColors.secondaryText, e.f_2.l(14), null, null, null, 0L, null, 0L, 0, false, 2, 0, null, null, composer, 24576, 24576, 245738);
                    composer.p(true);
                    composer.b0(451487974);
                    if (!item.isRead()) {
                        t_2.a(v_2.f(I0_2.l(modifierCompanion, 8), AppColors.unreadDot, L.e_2.a), composer, 0);
                    }
                    composer.p(false);
                    composer.p(true);
                }
                return Unit.a;
            }
            default: {
                q_2 composer = (q_2) obj;
                int intValue = ((Number) obj2).intValue();
                if (composer.T(1 & intValue, (intValue & 3) != 2)) {
                    k0_2.c(this.color, (Function2) this.captured, composer, 0);
                } else {
                    composer.W();
                }
                return Unit.a;
            }
        }
    }
}
