/*
 * Emits a card layout through the composer: an icon, a heading, a block of explanatory text, a
 * text field bound to title and onChange, an optional subtitle line, and two buttons. expanded
 * chooses how the field's text is transformed, and it is also passed with footer into the
 * DialogueScreenContent used for the field's trailing slot. icon is given to G1_2.b and label to
 * G1_2.h. G1_2.b also receives a flag recomputed from title on every pass.
 */
package app.story5;

import app.story4.DialogueScreenContent;
import e0.G1_2;
import e0.U2_2;
import e0.p3_2;
import e0.q3_2;
import e0.y1_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import theme.AppColors;
import app.ui.helpers.UiHelpers;

public final class StoryDetailContent implements Function2 {
    public final boolean expanded;
    public final String title;
    public final Function1 onChange;
    public final String subtitle;
    public final Function0 icon;
    public final Function0 label;
    public final Function0 footer;

    public StoryDetailContent(boolean z, String str, Function1 function1, String str2, Function0 function0, Function0 function02, Function0 function03) {
        this.expanded = z;
        this.title = str;
        this.onChange = function1;
        this.subtitle = str2;
        this.icon = function0;
        this.label = function02;
        this.footer = function03;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        // The body is skipped, and composer.W() called, only when bits 0 and 1 of the second
        // argument equal 2 and composer.F() is true. For example, 2 with F() false still draws,
        // and 3 always draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.F()) {
            v0.o_2 modifierCompanion = v0.o_2.a;
            v0.r_2 fillWidth = E.I0_2.d(modifierCompanion, 1.0F);
            long backgroundColor = C0.q_2.d;
            float padding = 20;
            // The single value 20 feeds both L.e_2.b for the background and the first size given
            // to E.f_2.A, so changing padding changes both.
            v0.r_2 containerModifier = E.f_2.A(y.v_2.f(fillWidth, backgroundColor, L.e_2.b(padding)), padding, 24);
            v0.h_2 horizontalAlignment = v0.c_2.E;
            E.C_2 measurePolicy = E.B.a(E.l.g(12), horizontalAlignment, composer, 54);
            int hashCode = Long.hashCode(composer.T);
            h0.l0_2 localMap = composer.l();
            v0.r_2 materializedModifier = v0.a_2.c(composer, containerModifier);
            U0.h_2.i.getClass();
            U0.f_2 nodeFactory = U0.g_2.b;
            // The steps from f0 through the E call with materializedModifier set up the container
            // node. They must stay in this order and come before the children below, which are
            // emitted until composer.p(true) ends the branch.
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.f, composer, measurePolicy);
            h0.r_2.E(U0.g_2.e, composer, localMap);
            h0.r_2.w(composer, hashCode, U0.g_2.g);
            h0.r_2.A(composer, U0.g_2.h);
            h0.r_2.E(U0.g_2.d, composer, materializedModifier);
            H0.f_2 iconVector = D8.a_2.K();
            long accentColor = AppColors.accent;
            e0.u0_2.b(iconVector, null, E.I0_2.l(modifierCompanion, 36), accentColor, composer, 432, 0);
            String heading = UiHelpers.stringResource(2131886490, composer);
            h0.b1_2 typography = q3_2.a;
            f1.N_2 headingStyle = ((p3_2) composer.j(typography)).h;
            U2_2.b(heading, null, AppColors.titleText, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, headingStyle, composer, 0, 0, 131066);
            String details = UiHelpers.stringResource(2131886486, composer);
            f1.N_2 detailsStyle = ((p3_2) composer.j(typography)).k;
            U2_2.b(details, null, AppColors.bodyText, 0L, null, null, null, 0L, new q1.k_2(3), 0L, 0, false, 0, 0, null, detailsStyle, composer, 0, 0, 130042);
            boolean z = this.expanded;
            // Shows the text as typed when expanded, masked otherwise.
            k1.D_2 transformation = z ? k1.C_2.a : new k1.p_2();
            M.V_2 keyboardOptions = new M.V_2(7, 0, 123);
            v0.r_2 fieldModifier = E.I0_2.d(modifierCompanion, 1.0F);
            p0.d_2 fieldLabel = DialogSingletons.fieldLabel;
            // Rebuilt on every pass with the current footer and expanded, so the trailing slot
            // follows changes to either.
            p0.d_2 trailingContent = p0.e_2.d(-907355204, new DialogueScreenContent(footer, z), composer);
            String title = this.title;
            y1_2.a(title, this.onChange, fieldModifier, false, null, fieldLabel, trailingContent, transformation, keyboardOptions, null, true, 0, 0, null, null, composer, 817889664, 12779520, 8207736);
            // b0 here and p(false) below bracket the subtitle check, and both run whether or not
            // the subtitle is drawn.
            composer.b0(1490645082);
            String str = this.subtitle;
            // A null subtitle is skipped before J8.j_2.p0 is called, and a subtitle for which p0
            // is true is also skipped.
            if (str != null && !J8.j_2.p0(str)) {
                f1.N_2 subtitleStyle = ((p3_2) composer.j(typography)).l_2;
                U2_2.b(str, null, C0.x_2.d(4292030255L), 0L, null, null, null, 0L, new q1.k_2(3), 0L, 0, false, 0, 0, null, subtitleStyle, composer, 384, 0, 130042);
            }
            composer.p(false);
            // Recomputed from the current title on each pass and passed as G1_2.b's third
            // argument.
            boolean z2 = !J8.j_2.p0(title);
            v0.r_2 buttonModifier = E.I0_2.d(modifierCompanion, 1.0F);
            e0.w_2 buttonColors = e0.x_2.a(accentColor, 0L, 0L, 0L, composer, 14);
            p0.d_2 confirmContent = DialogSingletons.confirmContent;
            G1_2.b(icon, buttonModifier, z2, null, buttonColors, null, null, null, null, confirmContent, composer, 805306416, 488);
            p0.d_2 dismissContent = DialogSingletons.dismissContent;
            G1_2.h(label, null, false, null, null, null, dismissContent, composer, 805306368, 510);
            composer.p(true);
        } else {
            composer.W();
        }
        return Unit.INSTANCE;
    }
}
