/*
 * Packs twenty-one small pieces of settings and profile UI into one class, picked by the integer
 * index each constant is built with, so one invoke implementation serves them all. invoke casts
 * its first argument to h0.q_2 and its second to Number, switches on index, emits that case's
 * text, icon or row through the h0.q_2 and returns o8.o_2.a. SettingsLambdas, LaunchLambdas and
 * ProfileLambdas wrap these constants. Index 2 in turn reads SettingsLambdas.lambda12, which wraps
 * index 1, so the two classes refer to each other through their static fields.
 */
package app.profile;

import E.B0_2;
import E.D0_2;
import E.I0_2;

import app.story2.RoundedLambda;
import app.ui.theme.AppColors;

import e0.C2_2;
import e0.U2_2;
import e0.p3_2;
import e0.q3_2;

public final class SettingsContent implements B8.e_2 {
	/**
	 * Indices 0 to 20 are consecutive and line up with the switch cases in invoke; a new constant
	 * needs its own case, or its index falls into default and shows the release notes title.
	 */
	public static final SettingsContent NOTIFICATION_PREFERENCES_TITLE = new SettingsContent(0);
	public static final SettingsContent TESTING_LABEL = new SettingsContent(1);
	public static final SettingsContent SECURITY_ACCOUNT_ROW = new SettingsContent(2);
	public static final SettingsContent SIGN_OUT_LABEL = new SettingsContent(3);
	/**
	 * Renders the same resource string as index 0 through an identical call.
	 */
	public static final SettingsContent NOTIFICATION_PREFERENCES_LABEL = new SettingsContent(4);
	public static final SettingsContent ACTION_LABEL = new SettingsContent(5);
	public static final SettingsContent PROFILE_TITLE = new SettingsContent(6);
	public static final SettingsContent LOGIN_SUBTITLE = new SettingsContent(7);
	public static final SettingsContent NOTIFICATIONS_ICON = new SettingsContent(8);
	public static final SettingsContent EDIT_PROFILE_ICON = new SettingsContent(9);
	public static final SettingsContent EDIT_PROFILE_TITLE = new SettingsContent(10);
	public static final SettingsContent LANGUAGE_CHANGE_TITLE = new SettingsContent(11);
	public static final SettingsContent APPEARANCE_LABEL = new SettingsContent(12);
	public static final SettingsContent API_BASE_URL_LABEL = new SettingsContent(13);
	public static final SettingsContent API_BASE_URL_VALUE = new SettingsContent(14);
	public static final SettingsContent REVIEW_LAUNCH_COUNT_LABEL = new SettingsContent(15);
	public static final SettingsContent REVIEW_LAUNCH_COUNT_VALUE = new SettingsContent(16);
	public static final SettingsContent DEVELOPER_SETTINGS_TITLE = new SettingsContent(17);
	public static final SettingsContent VALUE_25_TEXT = new SettingsContent(18);
	public static final SettingsContent RELEASE_NOTES_INFO = new SettingsContent(19);
	public static final SettingsContent RELEASE_NOTES_TITLE = new SettingsContent(20);
	/**
	 * Fixed at construction; the switch in invoke is its only reader.
	 */
	public final int index;

	public SettingsContent(int i) {
		this.index = i;
	}

	/**
	 * obj must be an h0.q_2 and obj2 a Number, or the casts throw ClassCastException; every branch
	 * returns o8.o_2.a.
	 */
	@Override
	public final Object invoke(Object obj, Object obj2) {
		switch (this.index) {
			case 0:
				h0.q_2 composer2 = (h0.q_2) obj;
				// Content is emitted unless the low two bits of obj2 equal 2 and F() returns true,
				// in which case only W() runs. Example: obj2 = 6 gives 6 & 3 = 2, so F() decides;
				// obj2 = 3 gives 3, so the text is emitted without calling F().
				if ((((Number) obj2).intValue() & 3) != 2 || !composer2.F()) {
					U2_2.b(Z8.b_2.U(R2.string.notification_preferences, composer2), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 262142);
				} else {
					composer2.W();
				}
				return o8.o_2.a;
			case 1:
				h0.q_2 composer3 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer3.F()) {
					// Unlike the plain labels, this one passes C0.q_2.d, a size from e.f_2.l(14)
					// and j1.t_2.f, with different integer flags.
					U2_2.b(Z8.b_2.U(R2.string.testing, composer3), null, C0.q_2.d, e.f_2.l(14), null, j1.t_2.f, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer3, 1597824, 0, 262058);
				} else {
					composer3.W();
				}
				return o8.o_2.a;
			case 2:
				h0.q_2 composer4 = (h0.q_2) obj;
				// Same skip test as the other cases, inverted into an early return: when it holds,
				// W() runs and nothing below is emitted.
				if ((((Number) obj2).intValue() & 3) == 2 && composer4.F()) {
					composer4.W();
					return o8.o_2.a;
				}
				// Emits three nested nodes. The outer one holds the second node and the rounded
				// surface, the second holds the third node and the subtitle, and the third holds
				// the icon and the title.
				v0.o_2 modifierCompanion = v0.o_2.a;
				v0.r_2 paddedModifier = E.f_2.z(modifierCompanion, 16f);
				v0.i_2 verticalAlignment = v0.c_2.B;
				D0_2 outerMeasurePolicy = B0_2.a(E.l.g(12f), verticalAlignment, composer4, 54);
				// Every node reads the hash of composer4.T, the result of l() and its materialized
				// modifier before calling f0(), and hands all three to the node once it is opened.
				int hashCode = Long.hashCode(composer4.T);
				h0.l0_2 compositionLocals = composer4.l();
				v0.r_2 materializedModifier = v0.a_2.c(composer4, paddedModifier);
				U0.h_2.i.getClass();
				U0.f_2 composeNodeFactory = U0.g_2.b;
				composer4.f0();
				// S picks between k(composeNodeFactory) and p0(); both paths then run the same
				// setters, so a node is configured the same way either way.
				if (composer4.S) {
					composer4.k(composeNodeFactory);
				} else {
					composer4.p0();
				}
				// Setter order for each node here: measure policy, then the l() result, then the
				// hash through nodeSetter, then nodeFunction, then the materialized modifier.
				h0.r_2.E(U0.g_2.f, composer4, outerMeasurePolicy);
				h0.r_2.E(U0.g_2.e, composer4, compositionLocals);
				// nodeSetter and nodeFunction are held in locals because the second and third
				// nodes pass them to F2.a_2.q instead of repeating the two calls.
				U0.e_2 nodeSetter = U0.g_2.g;
				h0.r_2.w(composer4, Integer.valueOf(hashCode), nodeSetter);
				U0.d_2 nodeFunction = U0.g_2.h;
				h0.r_2.A(composer4, nodeFunction);
				h0.r_2.E(U0.g_2.d, composer4, materializedModifier);
				if (!(1.0f > 0.0)) {
					F.a_2.a("invalid weight; must be greater than zero");
				}
				// The second node's modifier comes from an E.o0_2 built with 1.0f and true, passed
				// to E.f_2.B with 2f and 0.0f.
				v0.r_2 weightedModifier = E.f_2.B(new E.o0_2(1.0f, true), 2f, 0.0f, 2);
				// The second node uses E.B.a with 2f and v0.c_2.D, while the outer and third nodes
				// use B0_2.a with the shared verticalAlignment and the values 12f and 4.
				E.C_2 columnMeasurePolicy = E.B.a(E.l.g(2f), v0.c_2.D, composer4, 6);
				int hashCode2 = Long.hashCode(composer4.T);
				h0.l0_2 compositionLocals2 = composer4.l();
				v0.r_2 materializedModifier2 = v0.a_2.c(composer4, weightedModifier);
				composer4.f0();
				if (composer4.S) {
					composer4.k(composeNodeFactory);
				} else {
					composer4.p0();
				}
				h0.r_2.E(U0.g_2.f, composer4, columnMeasurePolicy);
				h0.r_2.E(U0.g_2.e, composer4, compositionLocals2);
				F2.a_2.q(hashCode2, composer4, nodeSetter, composer4, nodeFunction);
				h0.r_2.E(U0.g_2.d, composer4, materializedModifier2);
				D0_2 innerMeasurePolicy = B0_2.a(E.l.g(4), verticalAlignment, composer4, 54);
				int hashCode3 = Long.hashCode(composer4.T);
				h0.l0_2 compositionLocals3 = composer4.l();
				// The third node gets the bare modifierCompanion rather than a derived modifier.
				v0.r_2 materializedModifier3 = v0.a_2.c(composer4, modifierCompanion);
				composer4.f0();
				if (composer4.S) {
					composer4.k(composeNodeFactory);
				} else {
					composer4.p0();
				}
				h0.r_2.E(U0.g_2.f, composer4, innerMeasurePolicy);
				h0.r_2.E(U0.g_2.e, composer4, compositionLocals3);
				F2.a_2.q(hashCode3, composer4, nodeSetter, composer4, nodeFunction);
				h0.r_2.E(U0.g_2.d, composer4, materializedModifier3);
				// Icon and title are the third node's only children; the p(true) right after the
				// title closes that node.
				G0.b_2 iconPainter = W4.g_2.g0(R.drawable.ic_security_account, composer4, 0);
				v0.r_2 iconModifier = I0_2.m(modifierCompanion, 22, 20);
				y.v_2.c(iconPainter, iconModifier, null, null, 0.0f, new C0.k_2(AppColors.accent, 5), composer4, 440, 56);
				String stringResource = Z8.b_2.U(R2.string.security_account, composer4);
				long fontSize = e.f_2.l(15);
				j1.t_2 titleWeight = j1.t_2.y;
				// Title uses security_account at size 15 with titleWeight and contentPrimary, plus
				// e.f_2.k(-0.43d) and e.f_2.l(22).
				U2_2.b(stringResource, null, AppColors.contentPrimary, fontSize, null, titleWeight, null, e.f_2.k(-0.43d), null, e.f_2.l(22), 0, false, 0, 0, null, null, composer4, 1597440, 48, 259754);
				composer4.p(true);
				// Emitted after the third node is closed, so the subtitle sits inside the second
				// node as a sibling of the icon-and-title node; it uses contentSecondary at size
				// 11.
				U2_2.b(Z8.b_2.U(R2.string.security_account_subtitle, composer4), null, AppColors.contentSecondary, e.f_2.l(11), null, null, null, 0L, null, e.f_2.l(14), 2, false, 2, 0, null, null, composer4, 24576, 25008, 239594);
				// Closes the second node; what follows belongs to the outer node.
				composer4.p(true);
				L.d_2 shape = L.e_2.b(12f);
				long surfaceColor = C0.q_2.i;
				// Group 422021031 wraps one stored slot. RoundedLambda(22) is built only when Q()
				// returns h0.l.a and is then passed to m0; any other value from Q() is cast to
				// B8.c_2 and used as it is. p(false) closes the group.
				composer4.b0(422021031);
				Object remembered = composer4.Q();
				if (remembered == h0.l.a) {
					remembered = new RoundedLambda(22);
					composer4.m0(remembered);
				}
				B8.c_2 layerBlock = (B8.c_2) remembered;
				composer4.p(false);
				// The surface gets layerBlock through z0.g_2.e, then E.f_2.A with 14 and 8, shape
				// L.e_2.b(12f), C0.q_2.i, and SettingsLambdas.lambda12 as its content. lambda12
				// wraps TESTING_LABEL, so index 1 renders inside this row.
				C2_2.a(E.f_2.A(z0.g_2.e(modifierCompanion, layerBlock), 14, 8), shape, surfaceColor, 0L, 0.0f, 0.0f, SettingsLambdas.lambda12, composer4, 12583296, 120);
				// Closes the outer node; each of the three f0() calls above is matched by one
				// p(true).
				composer4.p(true);
				return o8.o_2.a;
			case 3:
				h0.q_2 composer5 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer5.F()) {
					U2_2.b(Z8.b_2.U(R2.string.sign_out, composer5), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 262142);
				} else {
					composer5.W();
				}
				return o8.o_2.a;
			case 4:
				h0.q_2 composer6 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer6.F()) {
					U2_2.b(Z8.b_2.U(R2.string.notification_preferences, composer6), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 262142);
				} else {
					composer6.W();
				}
				return o8.o_2.a;
			case 5:
				h0.q_2 composer7 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer7.F()) {
					// The only branch that passes a raw numeric resource id to Z8.b_2.U instead of
					// an R2.string name.
					U2_2.b(Z8.b_2.U(2131886549, composer7), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer7, 0, 0, 262142);
				} else {
					composer7.W();
				}
				return o8.o_2.a;
			case 6:
				h0.q_2 composer8 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer8.F()) {
					String stringResource2 = Z8.b_2.U(R2.string.profile_title, composer8);
					// Reads k from the p3_2 that j(q3_2.a) returns and passes it as the text
					// style, together with contentPrimary and j1.t_2.x; index 10 repeats this with
					// edit_profile.
					f1.N_2 textStyle = ((p3_2) composer8.j(q3_2.a)).k;
					U2_2.b(stringResource2, null, AppColors.contentPrimary, 0L, null, j1.t_2.x, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer8, 1572864, 0, 131002);
				} else {
					composer8.W();
				}
				return o8.o_2.a;
			case 7:
				h0.q_2 composer9 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer9.F()) {
					U2_2.b(Z8.b_2.U(R2.string.login_subtitle, composer9), null, AppColors.contentSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer9, 0, 0, 262138);
				} else {
					composer9.W();
				}
				return o8.o_2.a;
			case 8:
				h0.q_2 composer10 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer10.F()) {
					// The icon comes from U4.b_2.p0() and goes to e0.u0_2.b, while index 9 loads a
					// drawable through W4.g_2.g0 and calls e0.u0_2.a. Both pass contentPrimary and
					// a resource string.
					e0.u0_2.b(U4.b_2.p0(), Z8.b_2.U(R2.string.profile_contentDescription_notifications, composer10), null, AppColors.contentPrimary, composer10, 0, 4);
				} else {
					composer10.W();
				}
				return o8.o_2.a;
			case 9:
				h0.q_2 composer11 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer11.F()) {
					e0.u0_2.a(W4.g_2.g0(R.drawable.ic_profile_edit, composer11, 0), Z8.b_2.U(R2.string.edit_profile, composer11), null, AppColors.contentPrimary, composer11, 8, 4);
				} else {
					composer11.W();
				}
				return o8.o_2.a;
			case 10:
				h0.q_2 composer12 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer12.F()) {
					String stringResource3 = Z8.b_2.U(R2.string.edit_profile, composer12);
					f1.N_2 textStyle2 = ((p3_2) composer12.j(q3_2.a)).k;
					U2_2.b(stringResource3, null, AppColors.contentPrimary, 0L, null, j1.t_2.x, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle2, composer12, 1572864, 0, 131002);
				} else {
					composer12.W();
				}
				return o8.o_2.a;
			case 11:
				h0.q_2 composer13 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer13.F()) {
					U2_2.b(Z8.b_2.U(R2.string.settings_language_change_title, composer13), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer13, 0, 0, 262142);
				} else {
					composer13.W();
				}
				return o8.o_2.a;
			case 12:
				h0.q_2 composer14 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer14.F()) {
					U2_2.b(Z8.b_2.U(R2.string.settings_appearance, composer14), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer14, 0, 0, 262142);
				} else {
					composer14.W();
				}
				return o8.o_2.a;
			case 13:
				h0.q_2 composer15 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer15.F()) {
					// Indices 13 to 18 render fixed literals without going through Z8.b_2.U, so
					// changing their text means editing these literals.
					U2_2.b("API Base URL", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer15, 6, 0, 262142);
				} else {
					composer15.W();
				}
				return o8.o_2.a;
			case 14:
				h0.q_2 composer16 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer16.F()) {
					U2_2.b("https://api.backend.example", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer16, 6, 0, 262142);
				} else {
					composer16.W();
				}
				return o8.o_2.a;
			case 15:
				h0.q_2 composer17 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer17.F()) {
					U2_2.b("Review Launch Count", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer17, 6, 0, 262142);
				} else {
					composer17.W();
				}
				return o8.o_2.a;
			case 16:
				h0.q_2 composer18 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer18.F()) {
					U2_2.b("10", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer18, 6, 0, 262142);
				} else {
					composer18.W();
				}
				return o8.o_2.a;
			case 17:
				h0.q_2 composer19 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer19.F()) {
					U2_2.b("Developer Settings", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer19, 6, 0, 262142);
				} else {
					composer19.W();
				}
				return o8.o_2.a;
			case 18:
				h0.q_2 composer20 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer20.F()) {
					U2_2.b("25", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer20, 0, 0, 262142);
				} else {
					composer20.W();
				}
				return o8.o_2.a;
			case 19:
				h0.q_2 composer21 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer21.F()) {
					U2_2.b(Z8.b_2.U(R2.string.settings_release_notes_info, composer21), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer21, 0, 0, 262142);
				} else {
					composer21.W();
				}
				return o8.o_2.a;
			// Handles index 20 and, as a fallback, any index outside 0 to 19.
			default:
				h0.q_2 composer22 = (h0.q_2) obj;
				if ((((Number) obj2).intValue() & 3) != 2 || !composer22.F()) {
					U2_2.b(Z8.b_2.U(R2.string.settings_release_notes_title, composer22), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer22, 0, 0, 262142);
				} else {
					composer22.W();
				}
				return o8.o_2.a;
		}
	}
}
