/*
 * Draws a card over a full-screen backdrop and fills it with the following, in order: a two-string
 * header, a drawable resource, four body strings, a labelled input bound to textState, an optional
 * error string, a submit control and a close control. Every value the form shows is read from the
 * three W_2 holders passed in, so it redraws from whatever the caller stores there. Submitting
 * hands a DeferredTask, built from the scope, context, callback and all three holders, to the
 * clickable modifier. The loading flag gates the input, the submit control and the close control.
 */
package app.referral.ui;

import E.C_2;
import E.I0_2;
import E.y_2;

import L8.B;

import M.V_2;

import S0.Q_2;

import app.profile.DeferredTask;

import android.content.Context;

import e0.E1_2;
import e0.G1_2;
import e0.G2_2;
import e0.U2_2;
import e0.U_2;
import e0.t1_2;
import e0.y1_2;

import h0.W_2;
import h0.l0_2;

import java.util.List;

import app.story4.StateSetter;

import theme.AppColors;

public final class LoginFormContent implements B8.e_2 {
	/**
	 * Passed into each new DeferredTask, and also one of the keys that decides whether that task
	 * is rebuilt.
	 */
	public final B scope;
	/**
	 * Holds the input's current String, which is read for display and for the submit check and
	 * written through the cached StateSetter.
	 */
	public final W_2 textState;
	public final Context context;
	public final B8.e_2 onResult;
	public final B8.a_2 onClose;
	/**
	 * Boolean read several times in one pass: to enable the input, to compute canSubmit, to pick
	 * the button content and to enable the close control.
	 */
	public final W_2 loadingState;
	/**
	 * Nullable String; the error text below the input is emitted only when it is non-null and
	 * J8.j_2.p0 returns false for it.
	 */
	public final W_2 errorState;

	public LoginFormContent(B scope, W_2 textState, Context context, B8.e_2 onResult, B8.a_2 onClose, W_2 loadingState, W_2 errorState) {
		this.scope = scope;
		this.textState = textState;
		this.context = context;
		this.onResult = onResult;
		this.onClose = onClose;
		this.loadingState = loadingState;
		this.errorState = errorState;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		h0.q_2 composer = (h0.q_2) obj;

		// When the low two bits of the flags equal 2 and composer.F() is true, only composer.W()
		// runs and no content is emitted.
		if ((((Number) obj2).intValue() & 3) == 2 && composer.F()) {
			composer.W();
		} else {
			// Dimmed full-screen backdrop hosting the centered card
			v0.r_2 scrimModifier = y.v_2.f(I0_2.c, C0.q_2.c(C0.q_2.b, 0.4F), C0.x_2.b);
			// The same 24 is reused as the card's second padding argument further down.
			float padding = 24;
			v0.r_2 paddedScrim = E.f_2.B(scrimModifier, padding, 0.0F, 2);
			Q_2 columnMeasure = E.t_2.d(v0.c_2.a, false);

			// Every nested node below repeats this sequence: hash from composer.T, composer.l(),
			// v0.a_2.c on the modifier, f0, then k or p0 depending on composer.S, then the four
			// U0.g_2 setters. Keep that order if a node is added.
			int outerHash = Long.hashCode(composer.T);

			l0_2 composeScope = composer.l();
			v0.r_2 outerModifier = v0.a_2.c(composer, paddedScrim);

			U0.h_2.i.getClass();

			U0.f_2 composeNodeFactory = U0.g_2.b;
			composer.f0();

			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			U0.e_2 nodeSetter = U0.g_2.f;
			h0.r_2.E(nodeSetter, composer, columnMeasure);

			U0.e_2 nodeSetter2 = U0.g_2.e;
			h0.r_2.E(nodeSetter2, composer, composeScope);

			Integer outerHashKey = outerHash;
			U0.e_2 nodeSetter3 = U0.g_2.g;
			h0.r_2.w(composer, outerHashKey, nodeSetter3);

			U0.d_2 nodeFunction = U0.g_2.h;
			h0.r_2.A(composer, nodeFunction);

			U0.e_2 nodeSetter4 = U0.g_2.d;
			h0.r_2.E(nodeSetter4, composer, outerModifier);

			v0.j_2 center = v0.c_2.e;
			y_2 boxScope = y_2.a;
			v0.o_2 modifier = v0.o_2.a;
			// The card is aligned to the center of the backdrop box and given full width through
			// I0_2.d(..., 1.0F).
			v0.r_2 cardBase = I0_2.d(y.v_2.r(boxScope.a(modifier, center), y.v_2.q(composer), true), 1.0F);

			// The shadow and the background both get L.e_2.b(34), so their outlines stay the same.
			float cornerRadius = 34;
			v0.r_2 cardShadow = z0.g_2.i(cardBase, 20, L.e_2.b(cornerRadius), false, 0L, 0L, 24);

			// cardColor is reused further down for the input containers, the loading indicator and
			// the button label.
			long cardColor = C0.q_2.d;
			v0.r_2 cardBackground = y.v_2.f(cardShadow, cardColor, L.e_2.b(cornerRadius));

			// The value 16 serves both as the card's first padding argument and as the gap between
			// the card's children.
			float spacing = 16;
			v0.r_2 cardModifier = E.f_2.A(cardBackground, spacing, padding);
			E.j_2 cardArrangement = E.l.g(spacing);
			v0.h_2 centerHorizontally = v0.c_2.E;
			C_2 columnMeasurePolicy = E.B.a(cardArrangement, centerHorizontally, composer, 54);
			int cardHash = Long.hashCode(composer.T);
			l0_2 composeScope2 = composer.l();
			v0.r_2 cardMaterialized = v0.a_2.c(composer, cardModifier);
			composer.f0();

			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			h0.r_2.E(nodeSetter, composer, columnMeasurePolicy);
			h0.r_2.E(nodeSetter2, composer, composeScope2);

			F2.a_2.q(cardHash, composer, nodeSetter3, composer, nodeFunction);
			h0.r_2.E(nodeSetter4, composer, cardMaterialized);

			E.g_2 topArrangement = E.l.c;
			C_2 columnMeasurePolicy2 = E.B.a(topArrangement, centerHorizontally, composer, 48);
			int headerHash = Long.hashCode(composer.T);
			l0_2 composeScope3 = composer.l();
			v0.r_2 headerModifier = v0.a_2.c(composer, modifier);
			composer.f0();

			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			h0.r_2.E(nodeSetter, composer, columnMeasurePolicy2);
			h0.r_2.E(nodeSetter2, composer, composeScope3);

			F2.a_2.q(headerHash, composer, nodeSetter3, composer, nodeFunction);
			h0.r_2.E(nodeSetter4, composer, headerModifier);

			// The two header strings are styled identically: size 24, the same weight, letter
			// spacing 0.4 and q1.k_2(3).
			String title = Z8.b_2.U(2131887283, composer);
			long titleSize = e.f_2.l(24);
			j1.t_2 fontWeight = j1.t_2.y;

			long letterSpacing = e.f_2.k(0.4);
			long textColor = AppColors.textPrimary;

			U2_2.b(title, null, textColor, titleSize, null, fontWeight, null, letterSpacing, new q1.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 102260736, 0, 260778);
			U2_2.b(Z8.b_2.U(2131887284, composer), null, textColor, e.f_2.l(24), null, fontWeight, null, e.f_2.k(0.4), new q1.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 102260736, 0, 260778);
			// Closes the header column opened above; a p(true) must follow each f0 before the next
			// sibling node starts.
			composer.p(true);

			y.v_2.c(W4.g_2.g0(2131165316, composer, 0), I0_2.l(modifier, 100), null, null, 0.0F, null, composer, 440, 120);

			C_2 columnMeasurePolicy3 = E.B.a(topArrangement, centerHorizontally, composer, 48);
			int bodyHash = Long.hashCode(composer.T);
			l0_2 composeScope4 = composer.l();
			v0.r_2 bodyModifier = v0.a_2.c(composer, modifier);
			composer.f0();

			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			h0.r_2.E(nodeSetter, composer, columnMeasurePolicy3);
			h0.r_2.E(nodeSetter2, composer, composeScope4);

			F2.a_2.q(bodyHash, composer, nodeSetter3, composer, nodeFunction);
			h0.r_2.E(nodeSetter4, composer, bodyModifier);

			// Four body strings with size 14 and line height 20 each, then the p(true) after them
			// closes the body column.
			String str = Z8.b_2.U(2131887272, composer);
			long bodySize = e.f_2.l(14);
			long lineHeight = e.f_2.l(20);
			U2_2.b(str, null, textColor, bodySize, null, null, null, 0L, new q1.k_2(3), lineHeight, 0, false, 0, 0, null, null, composer, 24576, 48, 259050);

			String str2 = Z8.b_2.U(2131887273, composer);
			long bodySize2 = e.f_2.l(14);
			long lineHeight2 = e.f_2.l(20);
			U2_2.b(str2, null, textColor, bodySize2, null, null, null, 0L, new q1.k_2(3), lineHeight2, 0, false, 0, 0, null, null, composer, 24576, 48, 259050);

			String str3 = Z8.b_2.U(2131887274, composer);
			long bodySize3 = e.f_2.l(14);
			long lineHeight3 = e.f_2.l(20);
			U2_2.b(str3, null, textColor, bodySize3, null, null, null, 0L, new q1.k_2(3), lineHeight3, 0, false, 0, 0, null, null, composer, 24576, 48, 259050);

			String str4 = Z8.b_2.U(2131887275, composer);
			long bodySize4 = e.f_2.l(14);
			long lineHeight4 = e.f_2.l(20);

			U2_2.b(str4, null, textColor, bodySize4, null, null, null, 0L, new q1.k_2(3), lineHeight4, 0, false, 0, 0, null, null, composer, 24576, 48, 259050);
			composer.p(true);

			v0.r_2 inputBase = I0_2.d(modifier, 1.0F);
			// The input column uses an 8 gap and v0.c_2.D alignment, unlike the centered columns
			// above it.
			C_2 columnMeasurePolicy4 = E.B.a(E.l.g(8), v0.c_2.D, composer, 6);

			int inputHash = Long.hashCode(composer.T);

			l0_2 composeScope5 = composer.l();
			v0.r_2 inputModifier = v0.a_2.c(composer, inputBase);
			composer.f0();

			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			h0.r_2.E(nodeSetter, composer, columnMeasurePolicy4);
			h0.r_2.E(nodeSetter2, composer, composeScope5);

			F2.a_2.q(inputHash, composer, nodeSetter3, composer, nodeFunction);
			h0.r_2.E(nodeSetter4, composer, inputModifier);

			U2_2.b(Z8.b_2.U(2131887271, composer), null, textColor, e.f_2.l(14), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);

			W_2 textState = this.textState;
			String value = (String) textState.getValue();
			W_2 loadingState = this.loadingState;

			// A true loading flag disables the text input that receives this value.
			boolean enabled = !(Boolean) loadingState.getValue();

			V_2 keyboardOptions = new V_2(2, 7, 115);

			L.d_2 fieldShape = L.e_2.b(6);

			t1_2 textFieldDefaults = t1_2.a;

			// Both container colors are derived from cardColor with factor 0.6, and both borders
			// share one constant, so focus does not change either.
			long focusedContainer = C0.q_2.c(cardColor, 0.6F);
			long unfocusedContainer = C0.q_2.c(cardColor, 0.6F);
			long focusedBorder = C0.x_2.d(4290886854L);
			long unfocusedBorder = C0.x_2.d(4290886854L);
			long cursorColor = AppColors.cursor;

			long unspecified = C0.q_2.j;

			// Only text, container, cursor and border colors are set here; every other slot is
			// passed C0.q_2.j.
			G2_2 fieldColors = t1_2.c((U_2) composer.j(e0.V_2.a), composer)
					.a(textColor, textColor, unspecified, unspecified, focusedContainer, unfocusedContainer, unspecified, unspecified, cursorColor, unspecified, null, focusedBorder, unfocusedBorder,
					unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
					unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
					unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
					unspecified, unspecified, unspecified, unspecified, unspecified, unspecified,
					unspecified, unspecified, unspecified, unspecified, unspecified,
					unspecified, unspecified, unspecified, unspecified, unspecified);
			v0.r_2 fieldModifier = I0_2.d(modifier, 1.0F);

			composer.b0(1946238214);
			// The StateSetter is cached in the composer: it is rebuilt only when
			// composer.f(textState) reports a change or the slot holds the h0.l.a sentinel;
			// otherwise the stored instance is reused.
			boolean textStateChanged = composer.f(textState);

			Object onValueChange = composer.Q();
			h0.e_2 empty = h0.l.a;
			if (textStateChanged || onValueChange == empty) {
				onValueChange = new StateSetter(12, textState);
				composer.m0(onValueChange);
			}

			B8.c_2 onValueChangeAction = (B8.c_2) onValueChange;
			composer.p(false);

			y1_2.a(value, onValueChangeAction, fieldModifier, enabled, null, null, null, null, keyboardOptions, null, true, 0, 0, fieldShape, fieldColors, composer, 384, 12779520, 1933296);

			W_2 errorState = this.errorState;
			// Example: with errorState null or failing the p0 check, nothing is emitted between
			// the input and the closing p(false).
			String error = (String) F2.a_2.f(composer, true, -1211479933, errorState);
			if (error != null && !J8.j_2.p0(error)) {
				String errorValue = (String) errorState.getValue();
				// errorState is read a second time here, and a null result is mapped to the empty
				// string before display.
				String errorText = errorValue == null ? "" : errorValue;

				U2_2.b(errorText, null, AppColors.error, e.f_2.l(12), null, null, null, 0L, new q1.k_2(3), 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261098);
			}

			composer.p(false);

			boolean canSubmit;
			// Example: if loading is false and J8.j_2.p0 returns false for "abc", canSubmit is
			// true; if loading is true, canSubmit is false whatever the text.
			if (!(Boolean) loadingState.getValue() && !J8.j_2.p0((String) textState.getValue())) {
				canSubmit = true;
			} else {
				canSubmit = false;
			}
			v0.r_2 buttonSize = I0_2.f(I0_2.d(modifier, 1.0F), 56);

			// Submit button: gradient background, dimmed while it cannot be used
			C0.q_2[] gradientColors = new C0.q_2[2];
			long gradientStart = AppColors.gradientStart;
			gradientColors[0] = new C0.q_2(gradientStart);
			long gradientEnd = AppColors.gradientEnd;
			gradientColors[1] = new C0.q_2(gradientEnd);

			List colors = p8.m.u(gradientColors);

			// The button height is 56 and the corner value is 28, half the height; the second
			// argument is 1.0 when canSubmit is true and 0.6 otherwise.
			v0.r_2 buttonModifier = E.f_2.B(z0.g_2.a(y.v_2.e(buttonSize, new C0.B(colors, null, 0L, 9187343241974906880L), L.e_2.b(28), 4),
					canSubmit ? 1.0F : 0.6F), 12, 0.0F, 2);
			composer.b0(-1211453629);
			B scope = this.scope;
			// The cached task is rebuilt when scope, textState, context or onResult changes;
			// errorState and loadingState are not checked as keys, so the stored instances are
			// reused.
			boolean scopeChanged = composer.h(scope) | composer.f(textState);
			Context context = this.context;
			boolean contextChanged = scopeChanged | composer.h(context);
			B8.e_2 onResult = this.onResult;
			boolean callbackChanged = contextChanged | composer.h(onResult);

			Object onClick = composer.Q();
			if (callbackChanged || onClick == empty) {
				DeferredTask task = new DeferredTask(scope, context, onResult, textState, errorState, loadingState);
				composer.m0(task);
				onClick = task;
			}

			B8.a_2 onSubmit = (B8.a_2) onClick;
			composer.p(false);
			// canSubmit is passed along with the task, so the same flag controls both the button's
			// dimming and whether it can be clicked.
			v0.r_2 clickableModifier = y.v_2.l(14, onSubmit, null, buttonModifier, canSubmit);
			Q_2 columnMeasure2 = E.t_2.d(center, false);
			int buttonHash = Long.hashCode(composer.T);
			l0_2 composeScope6 = composer.l();
			v0.r_2 buttonMaterialized = v0.a_2.c(composer, clickableModifier);

			composer.f0();
			if (composer.S) {
				composer.k(composeNodeFactory);
			} else {
				composer.p0();
			}

			h0.r_2.E(nodeSetter, composer, columnMeasure2);
			h0.r_2.E(nodeSetter2, composer, composeScope6);

			F2.a_2.q(buttonHash, composer, nodeSetter3, composer, nodeFunction);
			h0.r_2.E(nodeSetter4, composer, buttonMaterialized);

			// Progress indicator while loading, otherwise the button label
			if ((Boolean) loadingState.getValue()) {
				composer.b0(206771217);
				E1_2.a(I0_2.l(modifier, 18), cardColor, 2, 0L, 0, 0.0F, composer, 438, 56);
				composer.p(false);
			} else {
				composer.b0(207034221);
				U2_2.b(Z8.b_2.U(2131887270, composer), null, cardColor, e.f_2.l(16), null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058);
				composer.p(false);
			}

			// Closes the button box; the remaining two p(true) calls then close the card column
			// and the outer backdrop box, in reverse order of opening.
			composer.p(true);

			boolean closeEnabled = !(Boolean) loadingState.getValue();
			p0.d_2 buttonContent = FormComposables.buttonContent;
			// The close control runs onClose directly and is enabled only while loading is false.
			G1_2.h(onClose, null, closeEnabled, null, null, null, buttonContent, composer, 805306368, 506);

			composer.p(true);
			composer.p(true);
		}

		return o8.o_2.a;
	}
}
