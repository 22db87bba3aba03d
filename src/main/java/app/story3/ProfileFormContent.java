/*
 * Composable body for a profile creation form with a loading state. It nests a root node and a
 * column holding a top bar and a scrolling column. The scrolling column holds the avatar header
 * and list, a name input and a generate button. While isLoading is true, an overlay card with a
 * progress indicator follows. Up to three dialogs then appear, driven by the Boolean values read
 * for avatarUriState, pendingDeleteState and bioState, and their contents receive the view model,
 * scope, context and shared MutableState holders.
 */
package app.story3;

import android.content.Context;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;

import app.avatar.IconResources;
import app.story4.ProfileFlagLambda;
import app.ui.helpers.UiHelpers;
import app.events.StateValueSetter;
import app.scene.StateSetterLambda;
import app.theme.AppColors;

import e0.U2_2;
import e0.p3_2;
import e0.q3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * All collaborators are captured once at construction. The MutableState values are read through
 * getValue inside invoke, so each recomposition sees their current contents.
 */
public final class ProfileFormContent implements Function2 {
    /**
     * isLoading disables the top bar action, avatar list and name input. It also changes the
     * scroll column's factor, swaps the button's content and label, and adds the overlay.
     */
    public final boolean isLoading;
    public final Function0 onSubmit;
    public final t0.p_2 listState;
    public final MutableState nameState;
    /**
     * isEnabled only decides whether the generate button reacts to clicks and whether its factor
     * is 1.0F or 0.5F. It does not depend on isLoading.
     */
    public final boolean isEnabled;
    public final MutableState uiState;
    /**
     * avatarUriState is handed to the button's remembered StateSetterLambda. The Boolean read for
     * it decides whether the generate dialog is shown.
     */
    public final MutableState avatarUriState;
    public final CoroutineScope scope;
    public final DreamStoryViewModel viewModel;
    public final Context context;
    public final MutableState genderState;
    public final MutableState descriptionState;
    public final MutableState birthdayState;
    public final MutableState bioState;
    public final MutableState pendingDeleteState;
    public final MutableState deleteConfirmState;
    public final T7.l stateHolder;

    public ProfileFormContent(T7.l stateHolder, boolean isLoading, Function0 onSubmit, t0.p_2 listState, MutableState nameState, boolean isEnabled, MutableState uiState, MutableState avatarUriState, CoroutineScope scope, DreamStoryViewModel viewModel, Context context, MutableState genderState, MutableState descriptionState, MutableState birthdayState, MutableState bioState, MutableState pendingDeleteState, MutableState deleteConfirmState) {
        this.stateHolder = stateHolder;
        this.isLoading = isLoading;
        this.onSubmit = onSubmit;
        this.listState = listState;
        this.nameState = nameState;
        this.isEnabled = isEnabled;
        this.uiState = uiState;
        this.avatarUriState = avatarUriState;
        this.scope = scope;
        this.viewModel = viewModel;
        this.context = context;
        this.genderState = genderState;
        this.descriptionState = descriptionState;
        this.birthdayState = birthdayState;
        this.bioState = bioState;
        this.pendingDeleteState = pendingDeleteState;
        this.deleteConfirmState = deleteConfirmState;
    }

    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        // Skips only when the low two flag bits equal 2 and the composer reports it can skip.
        // Otherwise the whole layout is emitted again.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            E.L_2 fillMaxSize = E.I0_2.c;
            // The two AppColors background colours and fillMaxSize go into F2.a_2.o. T7.k_2.b then
            // combines the result with stateHolder to form the root modifier.
            v0.r_2 m = F2.a_2.o(new C0.q_2[]{new C0.q_2(AppColors.backgroundTop), new C0.q_2(AppColors.backgroundBottom)}, fillMaxSize, null, 6);
            v0.r_2 styled = T7.k_2.b(m, this.stateHolder);
            S0.Q_2 rootBoxPolicy = E.t_2.d(v0.c_2.a, false);
            int hashCode = Long.hashCode(composer.T);
            h0.l0_2 location = composer.l();
            v0.r_2 k = v0.a_2.c(composer, styled);
            U0.h_2.i.getClass();
            U0.f_2 nodeFactory = U0.g_2.b;
            // Every node below repeats this order: take the hash and local map, resolve the
            // modifier with v0.a_2.c, and start a reusable node. Then create it through
            // nodeFactory or reuse it, and apply measure policy, local map, key hash and modifier
            // through the U0.g_2 setters read here once.
            composer.startReusableNode();
            if (composer.S) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            U0.e_2 setMeasurePolicy = U0.g_2.f;
            h0.r_2.E(setMeasurePolicy, composer, rootBoxPolicy);
            U0.e_2 setLocalMap = U0.g_2.e;
            h0.r_2.E(setLocalMap, composer, location);
            U0.e_2 setKeyHash = U0.g_2.g;
            h0.r_2.w(composer, Integer.valueOf(hashCode), setKeyHash);
            U0.d_2 applyKeyHash = U0.g_2.h;
            h0.r_2.A(composer, applyKeyHash);
            U0.e_2 setModifier = U0.g_2.d;
            h0.r_2.E(setModifier, composer, k);
            E.g_2 topArrangement = E.l.c;
            v0.h_2 startAlignment = v0.c_2.D;
            E.C_2 columnPolicy = E.B.a(topArrangement, startAlignment, composer, 0);
            int hashCode2 = Long.hashCode(composer.T);
            h0.l0_2 location2 = composer.l();
            v0.r_2 k3 = v0.a_2.c(composer, fillMaxSize);
            composer.startReusableNode();
            if (composer.S) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            h0.r_2.E(setMeasurePolicy, composer, columnPolicy);
            h0.r_2.E(setLocalMap, composer, location2);
            // F2.a_2.q takes the key-hash setter and applyKeyHash together, in place of the two
            // separate calls used for the root node.
            F2.a_2.q(hashCode2, composer, setKeyHash, composer, applyKeyHash);
            h0.r_2.E(setModifier, composer, k3);
            String title = UiHelpers.stringResource(2131886414, composer);
            boolean loading = this.isLoading;
            // enabled is the inverse of isLoading and is shared by the top bar, avatar list and
            // name input, so all three lock together while isLoading is true.
            boolean enabled = !loading;
            Function0 submit = this.onSubmit;
            // submit is the bar's action here. It is also handed later to ProfileClickHandler in
            // the bio dialog, so both places trigger the same Function0.
            UiHelpers.TopBar(title, submit, null, true, false, "", enabled, null, composer, 199680, 148);
            v0.r_2 scrolled = y.v_2.r(fillMaxSize, y.v_2.q(composer), true);
            float f3 = 32;
            // f3 holds 32 and is reused for the loading card. The scroll modifier gets 0.6F
            // through z0.g_2.a while loading, and 1.0F otherwise.
            v0.r_2 m4 = z0.g_2.a(E.f_2.D(scrolled, 0.0F, 0.0F, 0.0F, f3, 7), loading ? 0.6F : 1.0F);
            // This inner column spaces its children with E.l.g(24) and uses the same start
            // alignment as the outer column.
            E.C_2 columnPolicy2 = E.B.a(E.l.g(24), startAlignment, composer, 6);
            int hashCode3 = Long.hashCode(composer.T);
            h0.l0_2 location3 = composer.l();
            v0.r_2 pathString = v0.a_2.c(composer, m4);
            composer.startReusableNode();
            if (composer.S) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            h0.r_2.E(setMeasurePolicy, composer, columnPolicy2);
            h0.r_2.E(setLocalMap, composer, location3);
            F2.a_2.q(hashCode3, composer, setKeyHash, composer, applyKeyHash);
            h0.r_2.E(setModifier, composer, pathString);
            IconResources.AvatarHeader(0, composer);
            // Reading uiState here ties this composition to it. The list passed on is the
            // selectedAvatarIds of its current CreationUiState.
            List selectedAvatarIds = ((CreationUiState) this.uiState.getValue()).selectedAvatarIds;
            t0.p_2 listState = this.listState;
            IconResources.AvatarList(selectedAvatarIds, listState, enabled, composer, 432);
            MutableState mutableState = this.nameState;
            String nameValue = (String) mutableState.getValue();
            composer.startReplaceGroup(1024058267);
            // The name setter is rebuilt when nameState itself changes or when the slot still
            // holds the value in empty. Otherwise the same StateValueSetter instance reaches
            // NameInput on every pass.
            boolean nameChanged = composer.changed(mutableState);
            Object next = composer.rememberedValue();
            h0.e_2 empty = h0.l.a;
            if (nameChanged || next == empty) {
                next = new StateValueSetter(16, mutableState);
                composer.updateRememberedValue(next);
            }
            Function1 onNameChange = (Function1) next;
            composer.p(false);
            IconResources.NameInput(nameValue, onNameChange, enabled, composer, 0);
            // Two fixed colour values feed v7.a_2.f through p8.m.u to build gradient. Their
            // numbers are passed as they stand.
            C0.q_2[] colorValuesArr = {new C0.q_2(C0.x_2.d(4294928820L)), new C0.q_2(C0.x_2.d(4294937800L))};
            C0.B gradient = v7.a_2.f(p8.m.u(colorValuesArr));
            float f = 20;
            v0.o_2 modifierCompanion = v0.o_2.a;
            // The button modifier chain uses f (20), then 1.0F, then 56, and L.e_2.b(28) together
            // with gradient.
            v0.r_2 buttonModifier = y.v_2.e(E.I0_2.f(E.I0_2.d(E.f_2.B(modifierCompanion, f, 0.0F, 2), 1.0F), 56), gradient, L.e_2.b(28), 4);
            composer.startReplaceGroup(1024077505);
            Object rememberedValue = composer.rememberedValue();
            MutableState mutableState2 = this.avatarUriState;
            // Unlike the name setter, this click lambda has no changed check. It is built once for
            // its slot and keeps the avatarUriState it first captured.
            if (rememberedValue == empty) {
                rememberedValue = new StateSetterLambda(21, mutableState2);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onGenerateClick = (Function0) rememberedValue;
            composer.p(false);
            boolean clickable = this.isEnabled;
            // clickable feeds both y.v_2.l and the factor, giving 1.0F when isEnabled is true and
            // 0.5F when it is false. isLoading alone does not block this button.
            v0.r_2 m6 = z0.g_2.a(y.v_2.l(14, onGenerateClick, null, buttonModifier, clickable), clickable ? 1.0F : 0.5F);
            v0.j_2 center = v0.c_2.e;
            S0.Q_2 buttonBoxPolicy = E.t_2.d(center, false);
            int hashCode4 = Long.hashCode(composer.T);
            h0.l0_2 location4 = composer.l();
            v0.r_2 m7 = v0.a_2.c(composer, m6);
            composer.startReusableNode();
            if (composer.S) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            h0.r_2.E(setMeasurePolicy, composer, buttonBoxPolicy);
            h0.r_2.E(setLocalMap, composer, location4);
            F2.a_2.q(hashCode4, composer, setKeyHash, composer, applyKeyHash);
            h0.r_2.E(setModifier, composer, m7);
            v0.i_2 centerVertically = v0.c_2.B;
            // Inside the button box, a row holds either the progress indicator or the icon, then
            // an 8 spacer, then the label.
            E.D0_2 rowPolicy = E.B0_2.a(E.l.e, centerVertically, composer, 54);
            int hashCode5 = Long.hashCode(composer.T);
            h0.l0_2 location5 = composer.l();
            v0.r_2 k2 = v0.a_2.c(composer, modifierCompanion);
            composer.startReusableNode();
            if (composer.S) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            h0.r_2.E(setMeasurePolicy, composer, rowPolicy);
            h0.r_2.E(setLocalMap, composer, location5);
            F2.a_2.q(hashCode5, composer, setKeyHash, composer, applyKeyHash);
            h0.r_2.E(setModifier, composer, k2);
            // Each branch opens its own replace group key. Flipping isLoading therefore swaps the
            // size-18 progress indicator for the generate icon instead of reusing the other
            // branch's slots.
            if (loading) {
                composer.startReplaceGroup(1963818992);
                long white = C0.q_2.d;
                e0.E1_2.a(E.I0_2.l(modifierCompanion, 18), white, 2, 0L, 0, 0.0F, composer, 438, 56);
                composer.p(false);
            } else {
                composer.startReplaceGroup(1964127256);
                e0.u0_2.b(IconResources.getGenerateIcon(), null, null, C0.q_2.d, composer, 3120, 4);
                composer.p(false);
            }
            E.f_2.g(composer, E.I0_2.p(modifierCompanion, 8));
            String buttonText;
            // While loading, the label uses resource 2131887568, the same one shown on the overlay
            // card. Otherwise it uses 2131886428.
            if (loading) {
                composer.startReplaceGroup(1964574958);
                buttonText = UiHelpers.stringResource(2131887568, composer);
                composer.p(false);
            } else {
                composer.startReplaceGroup(1964695517);
                buttonText = UiHelpers.stringResource(2131886428, composer);
                composer.p(false);
            }
            long textColor = C0.q_2.d;
            j1.t_2 fontWeight = j1.t_2.x;
            U2_2.b(buttonText, null, textColor, 0L, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1573248, 0, 262074);
            composer.p(true);
            composer.p(true);
            composer.p(true);
            composer.p(true);
            composer.startReplaceGroup(676694155);
            if (loading) {
                // dimmed overlay with a progress card while generating
                v0.r_2 overlay = y.v_2.f(fillMaxSize, C0.q_2.c(C0.q_2.b, 0.3F), C0.x_2.b);
                // The overlay centres its card with the same center alignment as the button box.
                // Its background is C0.q_2.b combined with 0.3F through C0.q_2.c.
                S0.Q_2 overlayPolicy = E.t_2.d(center, false);
                int hashCode6 = Long.hashCode(composer.T);
                h0.l0_2 location6 = composer.l();
                v0.r_2 k4 = v0.a_2.c(composer, overlay);
                composer.startReusableNode();
                if (composer.S) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                h0.r_2.E(setMeasurePolicy, composer, overlayPolicy);
                h0.r_2.E(setLocalMap, composer, location6);
                F2.a_2.q(hashCode6, composer, setKeyHash, composer, applyKeyHash);
                h0.r_2.E(setModifier, composer, k4);
                // The card reuses textColor, f (20) for L.e_2.b, and f3 (32) together with 40 for
                // E.f_2.A. Changing f or f3 above therefore also changes the card.
                v0.r_2 card = E.f_2.A(y.v_2.f(modifierCompanion, textColor, L.e_2.b(f)), 40, f3);
                E.C_2 cardPolicy = E.B.a(topArrangement, v0.c_2.E, composer, 48);
                int hashCode7 = Long.hashCode(composer.T);
                h0.l0_2 location7 = composer.l();
                v0.r_2 requiredSize = v0.a_2.c(composer, card);
                composer.startReusableNode();
                if (composer.S) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                h0.r_2.E(setMeasurePolicy, composer, cardPolicy);
                h0.r_2.E(setLocalMap, composer, location7);
                F2.a_2.q(hashCode7, composer, setKeyHash, composer, applyKeyHash);
                h0.r_2.E(setModifier, composer, requiredSize);
                e0.E1_2.a(null, AppColors.accent, 0.0F, 0L, 0, 0.0F, composer, 0, 61);
                E.f_2.g(composer, E.I0_2.f(modifierCompanion, 16));
                String loadingText = UiHelpers.stringResource(2131887568, composer);
                // The card text takes its style from composer.consume(q3_2.a) and its colour from
                // AppColors.textPrimary. The button label passes neither a style nor that colour.
                f1.N_2 textStyle = ((p3_2) composer.consume(q3_2.a)).k;
                U2_2.b(loadingText, null, AppColors.textPrimary, 0L, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 1572864, 0, 131002);
                composer.p(true);
                composer.p(true);
            }
            // Each dialog flag is read through F2.a_2.f under its own group key. Each dialog's
            // remembered dismiss lambda is created once and never rebuilt.
            boolean showGenerateDialog = ((Boolean) F2.a_2.f(composer, false, 676731268, mutableState2)).booleanValue();
            DreamStoryViewModel dreamStoryViewModel = this.viewModel;
            MutableState mutableState7 = this.descriptionState;
            MutableState mutableState4 = this.birthdayState;
            MutableState mutableState5 = this.bioState;
            if (showGenerateDialog) {
                // Properties built from v1.t_2(false, 4) go only to this dialog; the delete dialog
                // passes null in that position.
                v1.t_2 dialogProperties = new v1.t_2(false, 4);
                composer.startReplaceGroup(676732168);
                Object dismissEffect = composer.rememberedValue();
                if (dismissEffect == empty) {
                    dismissEffect = new ProfileFlagLambda(29);
                    composer.updateRememberedValue(dismissEffect);
                }
                Function0 onDismiss = (Function0) dismissEffect;
                composer.p(false);
                // ProfileDialogContent receives the view model, scope, context, listState and the
                // name, avatar, gender, description, birthday and bio states. It is the only place
                // here that is given genderState.
                e0.G1_2.a(onDismiss, p0.e_2.d(715002142, new ProfileDialogContent(dreamStoryViewModel, this.scope, this.context, mutableState, mutableState2, this.genderState, mutableState7, mutableState4, mutableState5, listState), composer), null, p0.e_2.d(-1385329376, new CoroutineOwner(7, mutableState2), composer), PaddingModifierDefaults.dialogIcon, p0.e_2.d(1906624291, new DialogTitleContent(12), composer), null, 0L, 0L, 0L, 0L, 0.0F, dialogProperties, composer, 1772598, 3072, 8084);
            }
            MutableState mutableState6 = this.pendingDeleteState;
            // pendingDeleteState is the flag and is also handed to the dismiss lambda and to
            // CoroutineOwner(8). The slot that takes DialogTitleContent in the generate dialog
            // gets CoroutineOwner(9) with deleteConfirmState.
            boolean showDeleteDialog = ((Boolean) F2.a_2.f(composer, false, 676790578, mutableState6)).booleanValue();
            if (showDeleteDialog) {
                composer.startReplaceGroup(676792735);
                Object deleteEffect = composer.rememberedValue();
                if (deleteEffect == empty) {
                    deleteEffect = new StateSetterLambda(22, mutableState6);
                    composer.updateRememberedValue(deleteEffect);
                }
                Function0 onDeleteDismiss = (Function0) deleteEffect;
                composer.p(false);
                e0.G1_2.a(onDeleteDismiss, p0.e_2.d(544162685, new CoroutineOwner(8, mutableState6), composer), null, null, PaddingModifierDefaults.deleteDialogIcon, p0.e_2.d(1735784834, new CoroutineOwner(9, this.deleteConfirmState), composer), null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1769526, 0, 16284);
            }
            boolean showBioDialog = ((Boolean) F2.a_2.f(composer, false, 676807231, mutableState5)).booleanValue();
            // The bio dialog needs two conditions: the bioState flag, and a descriptionState
            // string that is non-null and for which J8.j_2.p0 returns false. With a null
            // description nothing is shown, even when the flag is true.
            if (showBioDialog) {
                String name = (String) mutableState7.getValue();
                if (name != null && !J8.j_2.p0(name)) {
                    composer.startReplaceGroup(676809948);
                    Object bioEffect = composer.rememberedValue();
                    if (bioEffect == empty) {
                        bioEffect = new StateSetterLambda(23, mutableState5);
                        composer.updateRememberedValue(bioEffect);
                    }
                    Function0 onBioDismiss = (Function0) bioEffect;
                    composer.p(false);
                    // ProfileClickHandler gets isLoading and submit along with the description,
                    // bio and birthday states. This ties the dialog's content to the same loading
                    // value and action as the form.
                    e7.t_2.a(onBioDismiss, new v1.t_2(false, 3), p0.e_2.d(-1147960355, new ProfileClickHandler(loading, dreamStoryViewModel, submit, mutableState7, mutableState5, mutableState4), composer), composer, 438);
                }
            }
            composer.p(false);
            composer.p(true);
        } else {
            // When skipping, the whole group is left as previously composed.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
