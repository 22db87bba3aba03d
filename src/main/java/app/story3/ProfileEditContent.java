/*
 * Lays out a form screen from thirteen values fixed at construction: a header with a close icon,
 * name and description text inputs, a row of tag suggestions, an optional error line, a limit
 * notice when creation is not allowed, a submit button with a footer text and, while loading is
 * true, a dimmed overlay with a progress card. All the work happens in invoke, which emits every
 * container and child into the composer in a fixed nested order. The h0.W_2 fields are shared with
 * the handlers created here (StateSetterLambda, TagAction, StateUpdater), and invoke reads their
 * current values each time it runs.
 */
package app.story3;

import app.dream.DelegatingAction;
import app.layout.LazyStateSupport;
import app.layout.StateHolder;
import app.scene.StateSetterLambda;
import app.story.StateUpdater;
import app.theme.AppColors;
import app.ui.helpers.UiHelpers;
import e0.U2_2;
import e0.p3_2;
import e0.q3_2;

import java.util.List;

/**
 * Keeps its inputs in final fields and reads them only inside invoke. Each call rebuilds the tree
 * from the current values of those fields and of the h0.W_2 states they hold.
 */
public final class ProfileEditContent implements B8.e_2 {
    /**
     * Used only to wrap the root modifier through LazyStateSupport.withState.
     */
    public final StateHolder stateHolder;
    /**
     * Drives most branches: it becomes enabled = !loading for the close icon, the fields and the
     * tag chips, sets their alpha values, blocks canSubmit, swaps the button icon and label, and
     * adds the overlay.
     */
    public final boolean loading;
    public final B8.a_2 onClose;
    /**
     * May be null; it is shown only when it is non-null and J8.j_2.p0 returns false for it.
     */
    public final String errorMessage;
    /**
     * When false, the limit notice is added and canSubmit is forced to false, whatever the other
     * inputs are.
     */
    public final boolean withinLimit;
    /**
     * Read twice per call, once as the name field's value and once in the canSubmit test. It is
     * also a change key for the name setter and for every tag handler.
     */
    public final h0.W_2 name;
    public final h0.W_2 description;
    /**
     * Iterated as List<String>, so it must not be null, and any element that is not a String makes
     * the loop's implicit cast throw ClassCastException.
     */
    public final List suggestions;
    /**
     * Only handed to each TagAction; invoke never reads its value.
     */
    public final h0.W_2 selectedTags;
    public final h0.W_2 tagInput;
    /**
     * Nullable; when it is null, the limit notice shows its text but not the action box.
     */
    public final B8.a_2 onLimitAction;
    /**
     * Used only while canSubmit is true. Otherwise a brush built locally from two C0.x_2.n() stops
     * is used in its place.
     */
    public final C0.B buttonBrush;
    /**
     * Given to a StateUpdater with tag 3 that is cached without a change key, so a later instance
     * built with a different submitRequest still reuses the first handler stored in that slot.
     */
    public final h0.W_2 submitRequest;

    public ProfileEditContent(StateHolder stateHolder, boolean loading, B8.a_2 onClose, String errorMessage,
            boolean withinLimit, h0.W_2 name, h0.W_2 description, List suggestions, h0.W_2 selectedTags,
            h0.W_2 tagInput, B8.a_2 onLimitAction, C0.B buttonBrush, h0.W_2 submitRequest) {
        this.stateHolder = stateHolder;
        this.loading = loading;
        this.onClose = onClose;
        this.errorMessage = errorMessage;
        this.withinLimit = withinLimit;
        this.name = name;
        this.description = description;
        this.suggestions = suggestions;
        this.selectedTags = selectedTags;
        this.tagInput = tagInput;
        this.onLimitAction = onLimitAction;
        this.buttonBrush = buttonBrush;
        this.submitRequest = submitRequest;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both casts are unchecked by the code itself: a composer argument that is not an h0.q_2,
        // or a changed argument that is not a Number, throws ClassCastException.
        h0.q_2 composer = (h0.q_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Alignment constants read once and reused. centerVertically goes to the header and button
        // rows, centerHorizontally to the limit column, progress card and footer, center to the
        // icon, action, button and overlay boxes, and start to every other column.
        v0.h_2 centerHorizontally = v0.c_2.E;
        v0.i_2 centerVertically = v0.c_2.B;
        v0.h_2 start = v0.c_2.D;
        v0.j_2 center = v0.c_2.e;
        // Only when the low two bits of changed equal 2 and composer.F() returns true does
        // composer.W() run alone with nothing emitted. For example, changed = 6 (6 & 3 = 2)
        // depends on F(), while changed = 0 or 3 always builds the full tree.
        if ((changed & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            v0.o_2 modifier = v0.o_2.a;
            // Root box
            v0.r_2 rootBase = E.I0_2.c(modifier);
            v0.r_2 rootModifier = LazyStateSupport.withState(y.v_2.g(C0.x_2.p(), rootBase), stateHolder);
            S0.Q_2 rootPolicy = E.t_2.d(v0.c_2.a, false);
            // Every container follows the same sequence: a hash from h0.r_2.u, the locals from
            // composer.A(), the materialized modifier, a factory, composer.f0(), then k or p0, and
            // the policy and locals setters. Each one opened this way is matched by exactly one
            // composer.r() further down, and this root is closed by the last r() before the
            // return.
            int rootHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 rootLocals = composer.A();
            v0.r_2 rootMaterialized = v0.a_2.c(composer, rootModifier);
            U0.f_2 rootFactory = U0.g_2.b();
            composer.f0();
            // composer.E() decides between k(factory) and p0(). Both paths then reach the same
            // h0.r_2.E setter calls, so policy and locals are applied whichever branch ran.
            if (composer.E()) {
                composer.k(rootFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, rootPolicy);
            h0.r_2.E(U0.g_2.f(), composer, rootLocals);
            F2.a_2.r(composer, rootHash, composer, composer, rootMaterialized);
            // Content column
            v0.r_2 contentModifier = E.I0_2.c(modifier);
            E.C_2 contentPolicy = E.B.a(E.l.c, start, composer, 0);
            int contentHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 contentLocals = composer.A();
            v0.r_2 contentMaterialized = v0.a_2.c(composer, contentModifier);
            U0.f_2 contentFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(contentFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, contentPolicy);
            h0.r_2.E(U0.g_2.f(), composer, contentLocals);
            F2.a_2.r(composer, contentHash, composer, composer, contentMaterialized);
            // Header row
            v0.r_2 headerBase = E.I0_2.e(modifier);
            // These two values are reused well beyond the header. 20 pads every form section and
            // rounds the progress card, and 16 rounds the tag chips and the limit action and sizes
            // the button's progress indicator, so changing one changes all of those.
            float horizontalPadding = 20;
            float verticalPadding = 16;
            v0.r_2 headerModifier = E.f_2.A(headerBase, horizontalPadding, verticalPadding);
            E.D0_2 headerPolicy = E.B0_2.a(E.l.a, centerVertically, composer, 48);
            int headerHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 headerLocals = composer.A();
            v0.r_2 headerMaterialized = v0.a_2.c(composer, headerModifier);
            U0.f_2 headerFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(headerFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, headerPolicy);
            h0.r_2.E(U0.g_2.f(), composer, headerLocals);
            F2.a_2.r(composer, headerHash, composer, composer, headerMaterialized);
            // Every label in invoke is resolved from a resource id through UiHelpers.string with
            // the composer, and the style comes from the p3_2 read through typographyLocal.
            String title = UiHelpers.string(2131886145, composer);
            h0.b1_2 typographyLocal = q3_2.a;
            f1.N_2 titleStyle = ((p3_2) composer.j(typographyLocal)).i;
            long titleColor = AppColors.primaryText();
            U2_2.b(title, null, titleColor, 0L, null, j1.t_2.y, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                    composer, 1572864, 0, 131002);
            // The guard needs a strictly positive weight. At 1.0 it passes, and the same check is
            // repeated after the header row closes.
            double weight = 1.0F;
            if (!(weight > 0.0)) {
                F.a_2.a("invalid weight; must be greater than zero");
            }
            E.f_2.g(composer, new E.o0_2(1.0F, true));
            v0.r_2 iconSize = E.I0_2.l(modifier, 28);
            boolean isLoading = this.loading;
            // The background alpha over C0.x_2.n() depends on loading: 0.2 while loading, 0.15
            // otherwise.
            v0.r_2 iconBackground = y.v_2.f(iconSize, C0.q_2.c(C0.x_2.n(), isLoading ? 0.2F : 0.15F),
                    L.e_2.d());
            boolean enabled = !isLoading;
            // Cached handler pattern: the value from composer.Q() is replaced and stored with m0
            // only when composer.f(closeAction) returns true or the slot still holds the h0.l.a
            // sentinel. Passing the same onClose again reuses the stored DelegatingAction. The b0
            // call here is matched by the s() after the cast.
            composer.b0(-1855622473);
            B8.a_2 closeAction = this.onClose;
            boolean closeChanged = composer.f(closeAction);
            Object closeCached = composer.Q();
            h0.e_2 empty = h0.l.a;
            if (closeChanged || closeCached == empty) {
                closeCached = new DelegatingAction(closeAction, 14);
                composer.m0(closeCached);
            }
            B8.a_2 closeClick = (B8.a_2) closeCached;
            composer.s();
            // enabled (!loading) is the last argument here, as it is for the two text fields and
            // the tag chips. The submit button passes canSubmit in that position instead, and the
            // limit action passes false.
            v0.r_2 iconModifier = y.v_2.l(14, closeClick, null, iconBackground, enabled);
            S0.Q_2 iconPolicy = E.t_2.d(center, false);
            int iconHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 iconLocals = composer.A();
            v0.r_2 iconMaterialized = v0.a_2.c(composer, iconModifier);
            U0.f_2 iconFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(iconFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, iconPolicy);
            h0.r_2.E(U0.g_2.f(), composer, iconLocals);
            // This box, and the overlay and card boxes later, finish with h0.r_2.w, h0.r_2.A and
            // an h0.r_2.E with U0.g_2.e() in place of the single F2.a_2.r call the other
            // containers use. The hash and the materialized modifier still come from the same
            // steps.
            h0.r_2.w(composer, iconHash, U0.g_2.c());
            h0.r_2.A(composer, U0.g_2.a());
            h0.r_2.E(U0.g_2.e(), composer, iconMaterialized);
            // The tint follows loading: C0.x_2.n() at 0.4 alpha while loading, full C0.x_2.n()
            // otherwise.
            e0.u0_2.b(UiHelpers.closeIcon(), null, null, isLoading ? C0.q_2.c(C0.x_2.n(), 0.4F) : C0.x_2.n(),
                    composer, 48, 4);
            // The first r() matches the icon box and the second matches the header row, so the
            // form column below becomes a sibling of the header inside the content column.
            composer.r();
            composer.r();
            if (!(weight > 0.0)) {
                F.a_2.a("invalid weight; must be greater than zero");
            }
            // Scrollable form column
            v0.r_2 formBase = y.v_2.u(new E.o0_2(1.0F, true), y.v_2.q(composer));
            // 24 is passed both as the fourth float to E.f_2.D and as the E.l.g gap between the
            // form's children (intro, name, description, tags, error, limit).
            float largeSpacing = 24;
            v0.r_2 formModifier = E.f_2.D(formBase, 0.0F, 0.0F, 0.0F, largeSpacing, 7);
            E.C_2 formPolicy = E.B.a(E.l.g(largeSpacing), start, composer, 6);
            int formHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 formLocals = composer.A();
            v0.r_2 formMaterialized = v0.a_2.c(composer, formModifier);
            U0.f_2 formFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(formFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, formPolicy);
            h0.r_2.E(U0.g_2.f(), composer, formLocals);
            F2.a_2.r(composer, formHash, composer, composer, formMaterialized);
            // Intro section
            v0.r_2 introModifier = E.f_2.B(modifier, horizontalPadding, 0.0F, 2);
            float smallSpacing = 8;
            E.C_2 introPolicy = E.B.a(E.l.g(smallSpacing), start, composer, 6);
            int introHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 introLocals = composer.A();
            v0.r_2 introMaterialized = v0.a_2.c(composer, introModifier);
            U0.f_2 introFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(introFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, introPolicy);
            h0.r_2.E(U0.g_2.f(), composer, introLocals);
            F2.a_2.r(composer, introHash, composer, composer, introMaterialized);
            String introTitle = UiHelpers.string(2131886150, composer);
            f1.N_2 introTitleStyle = ((p3_2) composer.j(typographyLocal)).a();
            U2_2.b(introTitle, null, AppColors.primaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    introTitleStyle, composer, 0, 0, 131066);
            String introText = UiHelpers.string(2131886144, composer);
            f1.N_2 introTextStyle = ((p3_2) composer.j(typographyLocal)).b();
            U2_2.b(introText, null, AppColors.secondaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    introTextStyle, composer, 0, 0, 131066);
            composer.r();
            // Name section
            v0.r_2 nameSectionModifier = E.f_2.B(modifier, horizontalPadding, 0.0F, 2);
            E.C_2 nameSectionPolicy = E.B.a(E.l.g(smallSpacing), start, composer, 6);
            int nameSectionHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 nameSectionLocals = composer.A();
            v0.r_2 nameSectionMaterialized = v0.a_2.c(composer, nameSectionModifier);
            U0.f_2 nameSectionFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(nameSectionFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, nameSectionPolicy);
            h0.r_2.E(U0.g_2.f(), composer, nameSectionLocals);
            F2.a_2.r(composer, nameSectionHash, composer, composer, nameSectionMaterialized);
            String nameLabel = UiHelpers.string(2131886151, composer);
            f1.N_2 nameLabelStyle = ((p3_2) composer.j(typographyLocal)).i;
            U2_2.b(nameLabel, null, AppColors.primaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    nameLabelStyle, composer, 0, 0, 131066);
            h0.W_2 nameState = this.name;
            String nameValue = (String) nameState.getValue();
            // The name field gets LazyStateSupport.styleField over a plain E.I0_2.e modifier. The
            // description field adds E.I0_2.h(..., 100) on top of the same base.
            v0.r_2 nameFieldModifier = LazyStateSupport.styleField(E.I0_2.e(modifier));
            composer.b0(-504517321);
            boolean nameChanged = composer.f(nameState);
            Object nameCached = composer.Q();
            if (nameChanged || nameCached == empty) {
                // Keyed only on nameState, so the setter is rebuilt only when a different state
                // object arrives, not when the text changes.
                nameCached = new StateSetterLambda(1, nameState);
                composer.m0(nameCached);
            }
            B8.c_2 onNameChange = (B8.c_2) nameCached;
            composer.s();
            // SideEffects.a is passed in this slot only for the name field; the description field
            // passes null there.
            e0.y1_2.a(nameValue, onNameChange, nameFieldModifier, enabled, null, SideEffects.a, null, null, null, null,
                    false, 0, 0, null, null, composer, 12582912, 0, 8388464);
            composer.r();
            // Description section
            v0.r_2 descriptionSectionModifier = E.f_2.B(modifier, horizontalPadding, 0.0F, 2);
            E.C_2 descriptionSectionPolicy = E.B.a(E.l.g(smallSpacing), start, composer, 6);
            int descriptionSectionHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 descriptionSectionLocals = composer.A();
            v0.r_2 descriptionSectionMaterialized = v0.a_2.c(composer, descriptionSectionModifier);
            U0.f_2 descriptionSectionFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(descriptionSectionFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, descriptionSectionPolicy);
            h0.r_2.E(U0.g_2.f(), composer, descriptionSectionLocals);
            F2.a_2.r(composer, descriptionSectionHash, composer, composer, descriptionSectionMaterialized);
            String descriptionLabel = UiHelpers.string(2131886147, composer);
            f1.N_2 descriptionLabelStyle = ((p3_2) composer.j(typographyLocal)).i;
            U2_2.b(descriptionLabel, null, AppColors.primaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, descriptionLabelStyle, composer, 0, 0, 131066);
            String descriptionHint = UiHelpers.string(2131886146, composer);
            f1.N_2 descriptionHintStyle = ((p3_2) composer.j(typographyLocal)).b();
            U2_2.b(descriptionHint, null, AppColors.secondaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, descriptionHintStyle, composer, 0, 0, 131066);
            h0.W_2 descriptionState = this.description;
            String descriptionValue = (String) descriptionState.getValue();
            composer.b0(-504478526);
            boolean descriptionChanged = composer.f(descriptionState);
            Object descriptionCached = composer.Q();
            if (descriptionChanged || descriptionCached == empty) {
                // Same cache rule as the name setter, keyed on descriptionState and built with 2
                // instead of 1.
                descriptionCached = new StateSetterLambda(2, descriptionState);
                composer.m0(descriptionCached);
            }
            B8.c_2 onDescriptionChange = (B8.c_2) descriptionCached;
            composer.s();
            e0.y1_2.a(descriptionValue, onDescriptionChange,
                    LazyStateSupport.styleField(E.I0_2.h(E.I0_2.e(modifier), 100)), enabled, null, null, null, null,
                    null, null, false, 0, 0, null, null, composer, 0, 0, 8388592);
            composer.r();
            // Tag suggestions section
            v0.r_2 tagsSectionModifier = E.f_2.B(modifier, horizontalPadding, 0.0F, 2);
            float mediumSpacing = 12;
            E.C_2 tagsSectionPolicy = E.B.a(E.l.g(mediumSpacing), start, composer, 6);
            int tagsSectionHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 tagsSectionLocals = composer.A();
            v0.r_2 tagsSectionMaterialized = v0.a_2.c(composer, tagsSectionModifier);
            U0.f_2 tagsSectionFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(tagsSectionFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, tagsSectionPolicy);
            h0.r_2.E(U0.g_2.f(), composer, tagsSectionLocals);
            F2.a_2.r(composer, tagsSectionHash, composer, composer, tagsSectionMaterialized);
            String tagsLabel = UiHelpers.string(2131886149, composer);
            f1.N_2 tagsLabelStyle = ((p3_2) composer.j(typographyLocal)).b();
            U2_2.b(tagsLabel, null, AppColors.secondaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    tagsLabelStyle, composer, 0, 0, 131066);
            composer.b0(-504451796);
            // One chip per suggestion, in list order. An empty list emits only the label, and
            // duplicate strings each produce their own chip.
            for (String tag : (List<String>) suggestions) {
                // With loading true, the text uses accent at 0.5 alpha and the chip background
                // accent at 0.05. Otherwise the text uses full accent and the background 0.1.
                long tagColor = isLoading ? C0.q_2.c(AppColors.accent(), 0.5F) : AppColors.accent();
                v0.r_2 tagBackground = y.v_2.f(modifier, C0.q_2.c(AppColors.accent(), isLoading ? 0.05F : 0.1F),
                        L.e_2.b(verticalPadding));
                composer.b0(-64572723);
                // The non-short-circuit | makes both composer.f calls run every time. selectedTags
                // and tagInput are not part of the key, so new objects in those fields keep the
                // TagAction already stored for that tag.
                boolean tagChanged = composer.f(nameState) | composer.f(tag);
                Object tagCached = composer.Q();
                if (tagChanged || tagCached == empty) {
                    TagAction tagAction = new TagAction(tag, nameState, this.selectedTags, tagInput, 0);
                    composer.m0(tagAction);
                    tagCached = tagAction;
                }
                B8.a_2 tagClick = (B8.a_2) tagCached;
                composer.s();
                // Each chip is a U2_2.b text whose modifier chains the click wrapper (with
                // enabled) and E.f_2.A(..., 12, 6) over tagBackground.
                U2_2.b(tag, E.f_2.A(y.v_2.l(14, tagClick, null, tagBackground, enabled), mediumSpacing, 6), tagColor,
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262136);
            }
            // s() matches the b0 opened before the loop and r() closes the tags section. These two
            // calls must stay outside the loop so that each iteration's own b0/s pair stays
            // balanced.
            composer.s();
            composer.r();
            composer.b0(-1855457272);
            String error = errorMessage;
            // An example: "" or null skips the line. Any string for which J8.j_2.p0 returns false
            // is drawn in AppColors.error() with the section padding.
            if (error != null && !J8.j_2.p0(error)) {
                f1.N_2 errorStyle = ((p3_2) composer.j(q3_2.a)).b();
                long errorColor = AppColors.error();
                U2_2.b(error, E.f_2.B(modifier, horizontalPadding, 0.0F, 2), errorColor, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, errorStyle, composer, 48, 0, 131064);
            }
            composer.s();
            composer.b0(-1855444211);
            // The same flag gates the notice below and canSubmit in the bottom bar.
            boolean canCreate = withinLimit;
            if (!canCreate) {
                // Limit notice with an optional action
                v0.r_2 limitModifier = E.f_2.B(modifier, horizontalPadding, 0.0F, 2);
                E.C_2 limitPolicy = E.B.a(E.l.g(smallSpacing), centerHorizontally, composer, 54);
                int limitHash = Long.hashCode(h0.r_2.u(composer));
                h0.l0_2 limitLocals = composer.A();
                v0.r_2 limitMaterialized = v0.a_2.c(composer, limitModifier);
                U0.f_2 limitFactory = U0.g_2.b();
                composer.f0();
                if (composer.E()) {
                    composer.k(limitFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(U0.g_2.d(), composer, limitPolicy);
                h0.r_2.E(U0.g_2.f(), composer, limitLocals);
                F2.a_2.r(composer, limitHash, composer, composer, limitMaterialized);
                // The count 10 is fixed here rather than taken from a field, so the message does
                // not follow any other limit value.
                String limitText = UiHelpers.formattedString(2131886606, new Object[]{10}, composer);
                f1.N_2 limitTextStyle = ((p3_2) composer.j(typographyLocal)).b();
                U2_2.b(limitText, null, AppColors.error(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        limitTextStyle, composer, 0, 0, 131066);
                composer.b0(-504379737);
                B8.a_2 limitAction = onLimitAction;
                // Without an action, only the notice text is emitted. The b0 and s around this
                // check keep the slot structure the same in both cases.
                if (limitAction != null) {
                    v0.r_2 actionClip = z0.g_2.b(modifier, L.e_2.b(verticalPadding));
                    v0.r_2 actionBackground = y.v_2.g(AppColors.accent(), actionClip);
                    composer.b0(-504371014);
                    boolean actionChanged = composer.f(limitAction);
                    Object actionCached = composer.Q();
                    if (actionChanged || actionCached == empty) {
                        actionCached = new DelegatingAction(limitAction, 15);
                        composer.m0(actionCached);
                    }
                    B8.a_2 actionClick = (B8.a_2) actionCached;
                    composer.s();
                    // This click wrapper passes 15 and false where the others pass 14 with enabled
                    // or canSubmit.
                    v0.r_2 actionModifier = E.f_2.A(y.v_2.l(15, actionClick, null, actionBackground, false),
                            verticalPadding, smallSpacing);
                    S0.Q_2 actionPolicy = E.t_2.d(center, false);
                    int actionHash = Long.hashCode(h0.r_2.u(composer));
                    h0.l0_2 actionLocals = composer.A();
                    v0.r_2 actionMaterialized = v0.a_2.c(composer, actionModifier);
                    U0.f_2 actionFactory = U0.g_2.b();
                    composer.f0();
                    if (composer.E()) {
                        composer.k(actionFactory);
                    } else {
                        composer.p0();
                    }
                    h0.r_2.E(U0.g_2.d(), composer, actionPolicy);
                    h0.r_2.E(U0.g_2.f(), composer, actionLocals);
                    F2.a_2.r(composer, actionHash, composer, composer, actionMaterialized);
                    String actionLabel = UiHelpers.string(2131886453, composer);
                    f1.N_2 actionLabelStyle = ((p3_2) composer.j(typographyLocal)).b();
                    U2_2.b(actionLabel, null, C0.x_2.p(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            actionLabelStyle, composer, 384, 0, 131066);
                    composer.r();
                }
                // s() closes the action's b0 and r() closes the limit column. Then s() closes the
                // b0 opened before the withinLimit check, and r() closes the form column.
                composer.s();
                composer.r();
            }
            composer.s();
            composer.r();
            // Bottom bar with the submit button
            v0.r_2 bottomBase = E.I0_2.e(modifier);
            // The bottom bar sits below the form column inside the content column, on a C0.x_2.p()
            // background with 20 and 16 applied through E.f_2.A.
            v0.r_2 bottomModifier = E.f_2.A(y.v_2.g(C0.x_2.p(), bottomBase), horizontalPadding, verticalPadding);
            E.C_2 bottomPolicy = E.B.a(E.l.g(smallSpacing), start, composer, 6);
            int bottomHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 bottomLocals = composer.A();
            v0.r_2 bottomMaterialized = v0.a_2.c(composer, bottomModifier);
            U0.f_2 bottomFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(bottomFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, bottomPolicy);
            h0.r_2.E(U0.g_2.f(), composer, bottomLocals);
            F2.a_2.r(composer, bottomHash, composer, composer, bottomMaterialized);
            boolean canSubmit;
            // An example: a name for which p0 returns false, loading false and withinLimit true
            // gives canSubmit true. Any single failing condition, such as loading true, gives
            // false.
            if (!J8.j_2.p0((String) nameState.getValue()) && !isLoading && canCreate) {
                canSubmit = true;
            } else {
                canSubmit = false;
            }
            C0.B brush;
            if (!canSubmit) {
                // Fallback brush when submission is blocked: both stops are the same C0.x_2.n()
                // color, and buttonBrush is left unused.
                List colors = p8.m.u(new C0.q_2[]{C0.q_2.a(C0.x_2.n()), C0.q_2.a(C0.x_2.n())});
                brush = new C0.B(colors, null, 0L, 9187343241974906880L);
            } else {
                brush = buttonBrush;
            }
            // The button background gets E.I0_2.f(..., 52) over the full-width base, the chosen
            // brush and L.e_2.b(25).
            v0.r_2 buttonBackground = y.v_2.e(E.I0_2.f(E.I0_2.e(modifier), 52), brush, L.e_2.b(25), 4);
            composer.b0(-1855363204);
            Object submitCached = composer.Q();
            // Unlike the other handlers, this cache has no composer.f key and is rebuilt only
            // while the slot holds the h0.l.a sentinel.
            if (submitCached == empty) {
                submitCached = new StateUpdater(3, submitRequest);
                composer.m0(submitCached);
            }
            B8.a_2 submitClick = (B8.a_2) submitCached;
            composer.s();
            // canSubmit, not enabled, goes in the last slot, so the button state follows the name,
            // loading and withinLimit together.
            v0.r_2 buttonModifier = y.v_2.l(14, submitClick, null, buttonBackground, canSubmit);
            S0.Q_2 buttonPolicy = E.t_2.d(center, false);
            int buttonHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 buttonLocals = composer.A();
            v0.r_2 buttonMaterialized = v0.a_2.c(composer, buttonModifier);
            U0.f_2 buttonFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(buttonFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, buttonPolicy);
            h0.r_2.E(U0.g_2.f(), composer, buttonLocals);
            F2.a_2.r(composer, buttonHash, composer, composer, buttonMaterialized);
            E.D0_2 buttonRowPolicy = E.B0_2.a(E.l.a, centerVertically, composer, 48);
            int buttonRowHash = Long.hashCode(h0.r_2.u(composer));
            h0.l0_2 buttonRowLocals = composer.A();
            v0.r_2 buttonRowMaterialized = v0.a_2.c(composer, modifier);
            U0.f_2 buttonRowFactory = U0.g_2.b();
            composer.f0();
            if (composer.E()) {
                composer.k(buttonRowFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(U0.g_2.d(), composer, buttonRowPolicy);
            h0.r_2.E(U0.g_2.f(), composer, buttonRowLocals);
            F2.a_2.r(composer, buttonRowHash, composer, composer, buttonRowMaterialized);
            // The indicator and the icon branches each have their own b0 key and a matching s(),
            // so switching loading swaps between two distinct groups rather than reusing one.
            if (isLoading) {
                composer.b0(-1998012959);
                long indicatorColor = C0.x_2.p();
                e0.E1_2.a(E.I0_2.l(modifier, verticalPadding), indicatorColor, 2, 0L, 0, 0.0F, composer, 438, 56);
                composer.s();
            } else {
                composer.b0(-1997727666);
                e0.u0_2.b(W4.g_2.N(), null, null, C0.x_2.p(), composer, 3120, 4);
                composer.s();
            }
            // An 8-wide E.I0_2.p spacer separates the icon or indicator from the label.
            E.f_2.g(composer, E.I0_2.p(modifier, smallSpacing));
            String buttonLabel;
            if (isLoading) {
                composer.b0(-1997289233);
                buttonLabel = UiHelpers.string(2131887568, composer);
                composer.s();
            } else {
                composer.b0(-1997177013);
                buttonLabel = UiHelpers.string(2131887566, composer);
                composer.s();
            }
            long buttonLabelColor = C0.x_2.p();
            U2_2.b(buttonLabel, null, buttonLabelColor, 0L, null, g3.s_2.l(), null, 0L, null, 0L, 0, false, 0, 0, null,
                    null, composer, 1573248, 0, 262074);
            // The first r() closes the inner button row and the second closes the button box, so
            // the footer text below lands in the bottom column.
            composer.r();
            composer.r();
            String footer = UiHelpers.string(2131886143, composer);
            f1.N_2 footerStyle = ((p3_2) composer.j(typographyLocal)).b();
            long footerColor = AppColors.secondaryText();
            U2_2.b(footer, new E.a0(centerHorizontally), footerColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                    0, null, footerStyle, composer, 0, 0, 131064);
            // These close the bottom column and then the content column, which leaves only the
            // root open for the overlay.
            composer.r();
            composer.r();
            composer.b0(-772394704);
            // The overlay is emitted after the content column closes but before the root closes,
            // so it is a later child of the root box. It exists only while loading is true.
            if (isLoading) {
                // Dimmed overlay with a progress card
                v0.r_2 overlayBase = E.I0_2.c(modifier);
                // The dim layer uses C0.q_2.b at 0.3 alpha over E.I0_2.c(modifier), centered
                // through E.t_2.d.
                v0.r_2 overlayModifier = y.v_2.g(C0.q_2.c(C0.q_2.b, 0.3F), overlayBase);
                S0.Q_2 overlayPolicy = E.t_2.d(center, false);
                int overlayHash = Long.hashCode(h0.r_2.u(composer));
                h0.l0_2 overlayLocals = composer.A();
                v0.r_2 overlayMaterialized = v0.a_2.c(composer, overlayModifier);
                U0.f_2 overlayFactory = U0.g_2.b();
                composer.f0();
                if (composer.E()) {
                    composer.k(overlayFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(U0.g_2.d(), composer, overlayPolicy);
                h0.r_2.E(U0.g_2.f(), composer, overlayLocals);
                h0.r_2.w(composer, overlayHash, U0.g_2.c());
                h0.r_2.A(composer, U0.g_2.a());
                h0.r_2.E(U0.g_2.e(), composer, overlayMaterialized);
                // The card uses a C0.x_2.p() background rounded with L.e_2.b(20), then E.f_2.A
                // with 40 and 32.
                v0.r_2 cardModifier = E.f_2.A(y.v_2.f(modifier, C0.x_2.p(), L.e_2.b(horizontalPadding)), 40, 32);
                E.C_2 cardPolicy = E.B.a(E.l.c, centerHorizontally, composer, 48);
                int cardHash = Long.hashCode(h0.r_2.u(composer));
                h0.l0_2 cardLocals = composer.A();
                v0.r_2 cardMaterialized = v0.a_2.c(composer, cardModifier);
                U0.f_2 cardFactory = U0.g_2.b();
                composer.f0();
                if (composer.E()) {
                    composer.k(cardFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(U0.g_2.d(), composer, cardPolicy);
                h0.r_2.E(U0.g_2.f(), composer, cardLocals);
                h0.r_2.w(composer, cardHash, U0.g_2.c());
                h0.r_2.A(composer, U0.g_2.a());
                h0.r_2.E(U0.g_2.e(), composer, cardMaterialized);
                // The card indicator takes AppColors.accent(), and a 12-high E.I0_2.f spacer
                // separates it from the title.
                e0.E1_2.a(null, AppColors.accent(), 0.0F, 0L, 0, 0.0F, composer, 0, 61);
                E.f_2.g(composer, E.I0_2.f(modifier, mediumSpacing));
                String progressTitle = UiHelpers.string(2131886139, composer);
                f1.N_2 progressTitleStyle = ((p3_2) composer.j(typographyLocal)).a();
                j1.t_2 progressTitleWeight = g3.s_2.l();
                U2_2.b(progressTitle, null, AppColors.primaryText(), 0L, null, progressTitleWeight, null, 0L, null, 0L,
                        0, false, 0, 0, null, progressTitleStyle, composer, 1572864, 0, 131002);
                String progressHint = UiHelpers.string(2131886148, composer);
                f1.N_2 progressHintStyle = ((p3_2) composer.j(typographyLocal)).b();
                U2_2.b(progressHint, null, AppColors.secondaryText(), 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, progressHintStyle, composer, 0, 0, 131066);
                composer.r();
                composer.r();
            }
            // s() closes the overlay's b0 and r() closes the root box, which completes the pairing
            // for the whole tree on both loading paths.
            composer.s();
            composer.r();
        }
        // The same o8.o_2.a value is returned on both branches, whether the tree was built or
        // composer.W() ran alone.
        return o8.o_2.a;
    }
}
