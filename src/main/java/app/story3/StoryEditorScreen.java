/*
 * Renders the story editor screen each time invoke runs with a composer and a change flag, reading
 * StoryEditorState from uiState and routing edits to StoryViewModel through callbacks. A gradient
 * root holds a column with a top bar and a weighted form. The form shows a kind selector, then a
 * story card or an introduction section depending on selectedKind, then character and
 * initial-scene sections for Story kind only, then optional error, info and status lines. While
 * isLoading is set, a dimmed overlay with a progress panel is emitted after the column. Callbacks
 * are stored through composer.m0 and reused until a change check reports a difference or the
 * stored slot equals the h0.l.a marker.
 */
package app.story3;

import android.content.Context;

import e0.U2_2;
import e0.p3_2;
import e0.q3_2;

import java.util.List;

public final class StoryEditorScreen implements B8.e_2 {
    /**
     * Passed with the gradient modifier to T7.k_2.b to produce the root modifier.
     */
    public final T7.l screenState;
    /**
     * Negated into actionsEnabled for the top bar; it does not feed idle, which comes only from
     * the uiState flags.
     */
    public final boolean busy;
    /**
     * Captured with onBack and backDialogVisible in the back lambda; a change in it rebuilds that
     * lambda.
     */
    public final boolean confirmOnBack;
    public final B8.a_2 onBack;
    /**
     * Holds the StoryEditorState; invoke calls getValue afresh for each field it checks instead of
     * taking one snapshot.
     */
    public final h0.W_2 uiState;
    public final h0.W_2 backDialogVisible;
    public final String headerText;
    public final StoryViewModel viewModel;
    public final Context context;
    public final h0.W_2 menuExpanded;
    /**
     * Holds the StoryKind that decides which sections appear; the setter handed to KindSelector
     * captures this holder.
     */
    public final h0.W_2 selectedKind;
    public final e.l imageLauncher;
    public final B8.a_2 onAdvancedClick;
    public final List characterList;
    public final List optionList;
    public final h0.W_2 selectedCharacter;
    public final h0.W_2 introductionHelpVisible;
    public final h0.W_2 promptHelpVisible;
    public final h0.W_2 characterDialogVisible;
    public final h0.W_2 characterSearch;
    public final h0.W_2 pendingCharacter;
    public final h0.W_2 characterPickerVisible;
    public final h0.W_2 sceneHelpVisible;

    /**
     * Only stores references; none of the holders is read until invoke runs.
     */
    public StoryEditorScreen(T7.l screenState, boolean busy, boolean confirmOnBack, B8.a_2 onBack, h0.W_2 uiState,
            h0.W_2 backDialogVisible, String headerText, StoryViewModel viewModel, Context context,
            h0.W_2 menuExpanded, h0.W_2 selectedKind, e.l imageLauncher, B8.a_2 onAdvancedClick, List characterList,
            List optionList, h0.W_2 selectedCharacter, h0.W_2 introductionHelpVisible, h0.W_2 promptHelpVisible,
            h0.W_2 characterDialogVisible, h0.W_2 characterSearch, h0.W_2 pendingCharacter,
            h0.W_2 characterPickerVisible, h0.W_2 sceneHelpVisible, String title, String subtitle,
            h0.W_2 extraState) {
        this.screenState = screenState;
        this.busy = busy;
        this.confirmOnBack = confirmOnBack;
        this.onBack = onBack;
        this.uiState = uiState;
        this.backDialogVisible = backDialogVisible;
        this.headerText = headerText;
        this.viewModel = viewModel;
        this.context = context;
        this.menuExpanded = menuExpanded;
        this.selectedKind = selectedKind;
        this.imageLauncher = imageLauncher;
        this.onAdvancedClick = onAdvancedClick;
        this.characterList = characterList;
        this.optionList = optionList;
        this.selectedCharacter = selectedCharacter;
        this.introductionHelpVisible = introductionHelpVisible;
        this.promptHelpVisible = promptHelpVisible;
        this.characterDialogVisible = characterDialogVisible;
        this.characterSearch = characterSearch;
        this.pendingCharacter = pendingCharacter;
        this.characterPickerVisible = characterPickerVisible;
        this.sceneHelpVisible = sceneHelpVisible;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        h0.q_2 composer = (h0.q_2) composerArg;
        // When the low two bits of changedArg equal 2 and composer.F() returns true, composer.W()
        // is called and no node is emitted. Every other case rebuilds the whole tree; for example
        // a flag of 6 (low bits 2) still rebuilds when F() returns false, and a flag of 1 always
        // rebuilds.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            // fillMaxSize is reused for the gradient root, the outer column and the loading
            // overlay.
            E.L_2 fillMaxSize = E.I0_2.c;
            C0.q_2[] gradientColors = new C0.q_2[2];
            long startColor = U7.c_2.a;
            gradientColors[0] = new C0.q_2(startColor);
            long endColor = U7.c_2.b;
            gradientColors[1] = new C0.q_2(endColor);
            // Colours U7.c_2.a and U7.c_2.b form a two-entry gradient over fillMaxSize, and
            // screenState then wraps that result through T7.k_2.b.
            v0.r_2 rootModifier = T7.k_2.b(F2.a_2.o(gradientColors, fillMaxSize, null, 6), screenState);
            S0.Q_2 rootPolicy = E.t_2.d(v0.c_2.a, false);
            // Hash, locals and materialized modifier are read before the node is opened with f0,
            // then written into it by the setters below.
            int rootHash = Long.hashCode(composer.T);
            h0.l0_2 rootLocals = composer.l();
            v0.r_2 rootMaterialized = v0.a_2.c(composer, rootModifier);
            U0.f_2 nodeFactory = U0.g_2.b;
            composer.f0();
            // composer.S chooses between creating a node from nodeFactory and calling p0; the same
            // open-then-set sequence repeats for the column, form, section, overlay and panel
            // nodes.
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            // The setters run in a fixed order (measure policy, locals, composite hash, modifier),
            // and every later node reuses these same setter objects.
            U0.e_2 setMeasurePolicy = U0.g_2.f;
            h0.r_2.E(setMeasurePolicy, composer, rootPolicy);
            U0.e_2 setLocals = U0.g_2.e;
            h0.r_2.E(setLocals, composer, rootLocals);
            Integer rootHashKey = rootHash;
            U0.e_2 setCompositeHash = U0.g_2.g;
            h0.r_2.w(composer, rootHashKey, setCompositeHash);
            U0.d_2 applyCompositeHash = U0.g_2.h;
            h0.r_2.A(composer, applyCompositeHash);
            U0.e_2 setModifier = U0.g_2.d;
            h0.r_2.E(setModifier, composer, rootMaterialized);
            E.g_2 topArrangement = E.l.c;
            v0.h_2 startAlignment = v0.c_2.D;
            E.C_2 columnPolicy = E.B.a(topArrangement, startAlignment, composer, 0);
            int columnHash = Long.hashCode(composer.T);
            h0.l0_2 columnLocals = composer.l();
            v0.r_2 columnModifier = v0.a_2.c(composer, fillMaxSize);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, columnPolicy);
            h0.r_2.E(setLocals, composer, columnLocals);
            // F2.a_2.q takes the column hash together with both hash setters, standing in for the
            // separate w and A calls made for the root.
            F2.a_2.q(columnHash, composer, setCompositeHash, composer, applyCompositeHash);
            h0.r_2.E(setModifier, composer, columnModifier);
            h0.W_2 state = uiState;
            // idle is true only when none of isLoading, isGenerating, isUploading and isSaving is
            // set; it goes to the header actions content, not to the form.
            boolean idle = !((StoryEditorState) state.getValue()).isLoading
                    && !((StoryEditorState) state.getValue()).isGenerating
                    && !((StoryEditorState) state.getValue()).isUploading
                    && !((StoryEditorState) state.getValue()).isSaving;
            String title;
            // Picks one of two title resources by whether editedStory is set; each branch opens b0
            // with its own key and closes with p(false), keeping the two branches distinct.
            if (((StoryEditorState) state.getValue()).editedStory != null) {
                composer.b0(770343242);
                title = Z8.b_2.U(2131887488, composer);
                composer.p(false);
            } else {
                composer.b0(770431561);
                title = Z8.b_2.U(2131887469, composer);
                composer.p(false);
            }
            boolean actionsEnabled = !this.busy;
            composer.b0(-2053353688);
            boolean confirm = this.confirmOnBack;
            // The back lambda is rebuilt when confirmOnBack or onBack reports a change, or when
            // the slot still holds the h0.l.a marker; otherwise the stored instance is reused.
            boolean confirmChanged = composer.g(confirm);
            B8.a_2 back = onBack;
            boolean backChanged = confirmChanged | composer.f(back);
            Object backAction = composer.Q();
            h0.e_2 emptyMarker = h0.l.a;
            if (backChanged || backAction == emptyMarker) {
                // StoryEditorLambda variant 2 captures confirm, back and backDialogVisible
                // together.
                backAction = new StoryEditorLambda(confirm, back, backDialogVisible, 2);
                composer.m0(backAction);
            }
            B8.a_2 onBackClick = (B8.a_2) backAction;
            composer.p(false);
            StoryViewModel viewModel = this.viewModel;
            Context context = this.context;
            // The top bar receives the title, the back lambda and actionsEnabled, plus an actions
            // content built by p0.e_2.d from idle, headerText, viewModel, context and
            // menuExpanded.
            Z8.b_2.a(title, onBackClick, null, true, false, "", actionsEnabled,
                    p0.e_2.d(671327902, new R7.j_2(idle, this.headerText, viewModel, context, menuExpanded),
                            composer),
                    composer, 12782592, 20);
            // Rejects a non-positive weight before E.o0_2 is built; with the constant 1.0 the
            // message branch is not taken.
            if (!(1.0F > 0.0)) {
                F.a_2.a("invalid weight; must be greater than zero");
            }
            // The form column gets weight 1.0 with fill true inside the outer column, then y.v_2.r
            // with y.v_2.q(composer), then E.f_2.z with 16.
            v0.r_2 formModifier = E.f_2.z(y.v_2.r(new E.o0_2(1.0F, true), y.v_2.q(composer), true), 16);
            // Form children are spaced by E.l.g(24); the inner section column below uses 12.
            E.C_2 formPolicy = E.B.a(E.l.g(24), startAlignment, composer, 6);
            int formHash = Long.hashCode(composer.T);
            h0.l0_2 formLocals = composer.l();
            v0.r_2 formMaterialized = v0.a_2.c(composer, formModifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, formPolicy);
            h0.r_2.E(setLocals, composer, formLocals);
            F2.a_2.q(formHash, composer, setCompositeHash, composer, applyCompositeHash);
            h0.r_2.E(setModifier, composer, formMaterialized);
            // spacing (12) is shared by the section column and by the gap between indicator and
            // text in the loading panel, so changing it moves both.
            float spacing = 12;
            E.C_2 sectionPolicy = E.B.a(E.l.g(spacing), startAlignment, composer, 6);
            int sectionHash = Long.hashCode(composer.T);
            h0.l0_2 sectionLocals = composer.l();
            v0.o_2 modifierCompanion = v0.o_2.a;
            v0.r_2 sectionModifier = v0.a_2.c(composer, modifierCompanion);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, sectionPolicy);
            h0.r_2.E(setLocals, composer, sectionLocals);
            F2.a_2.q(sectionHash, composer, setCompositeHash, composer, applyCompositeHash);
            h0.r_2.E(setModifier, composer, sectionModifier);
            h0.W_2 kindState = selectedKind;
            StoryKind kind = (StoryKind) kindState.getValue();
            composer.b0(-331281512);
            // The kind setter captures kindState and is rebuilt only when kindState itself reports
            // a change or the slot equals the marker.
            boolean kindChanged = composer.f(kindState);
            Object kindSetter = composer.Q();
            if (kindChanged || kindSetter == emptyMarker) {
                kindSetter = new A.s1_2(26, kindState);
                composer.m0(kindSetter);
            }
            B8.c_2 onKindSelected = (B8.c_2) kindSetter;
            composer.p(false);
            StoryEditorSections.KindSelector(kind, onKindSelected, composer, 0);
            // selectedKind is read again after KindSelector rather than reusing kind, and each
            // following headline, subtitle and section choice compares its own read against
            // StoryKind.Story.
            StoryKind currentKind = (StoryKind) kindState.getValue();
            StoryKind storyKind = StoryKind.Story;
            String headerTitle;
            if (currentKind == storyKind) {
                composer.b0(-1679637712);
                headerTitle = Z8.b_2.U(2131886466, composer);
                composer.p(false);
            } else {
                composer.b0(-1679521524);
                headerTitle = Z8.b_2.U(2131886450, composer);
                composer.p(false);
            }
            String headerSubtitle;
            if ((StoryKind) kindState.getValue() == storyKind) {
                composer.b0(-1679328022);
                headerSubtitle = Z8.b_2.U(2131886463, composer);
                composer.p(false);
            } else {
                composer.b0(-1679205696);
                headerSubtitle = Z8.b_2.U(2131886451, composer);
                composer.p(false);
            }
            StoryEditorSections.SectionHeader(headerTitle, headerSubtitle, composer, 0);
            // Story kind gets a SectionCard whose ScrollHost content captures viewModel,
            // characterList, optionList, uiState and selectedCharacter; every other kind gets
            // IntroductionSection.
            if ((StoryKind) kindState.getValue() == storyKind) {
                composer.b0(-1678800588);
                StoryEditorSections.SectionCard(null, 0L,
                        p0.e_2.d(464112678,
                                new ScrollHost(viewModel, characterList, optionList, state, selectedCharacter),
                                composer),
                        composer, 3072);
                composer.p(false);
            } else {
                composer.b0(-1672578330);
                StoryEditorState introductionState = (StoryEditorState) state.getValue();
                composer.b0(-331044864);
                // The updateIntroduction reference is rebuilt whenever viewModel reports a change,
                // so edits go to the current view model.
                boolean introductionChanged = composer.h(viewModel);
                Object introductionReference = composer.Q();
                if (introductionChanged || introductionReference == emptyMarker) {
                    // StoryFunctionReference binds StoryViewModel.updateIntroduction by name and
                    // JVM signature; the scene reference below is built the same way with a
                    // trailing 3 instead of 2.
                    introductionReference = new StoryFunctionReference(1, viewModel, StoryViewModel.class,
                            "updateIntroduction", "updateIntroduction(Ljava/lang/String;)V", 0, 2);
                    composer.m0(introductionReference);
                }
                H8.e_2 introductionFunction = (H8.e_2) introductionReference;
                composer.p(false);
                B8.c_2 onIntroductionChange = (B8.c_2) introductionFunction;
                composer.b0(-331042519);
                e.l launcher = imageLauncher;
                // The image action is keyed on imageLauncher; LauncherAction variant 3 captures
                // it.
                boolean launcherChanged = composer.h(launcher);
                Object launchAction = composer.Q();
                if (launcherChanged || launchAction == emptyMarker) {
                    launchAction = new LauncherAction(launcher, 3);
                    composer.m0(launchAction);
                }
                B8.a_2 onLaunch = (B8.a_2) launchAction;
                // Help toggles come from F2.a_2.e and have no change check, so each
                // StoryBundleContinuation is built once per slot and keeps the holder it first
                // captured.
                Object introductionHelp = F2.a_2.e(-331037889, composer, false);
                if (introductionHelp == emptyMarker) {
                    introductionHelp = new StoryBundleContinuation(9, introductionHelpVisible);
                    composer.m0(introductionHelp);
                }
                B8.a_2 onIntroductionHelp = (B8.a_2) introductionHelp;
                Object promptHelp = F2.a_2.e(-331035515, composer, false);
                if (promptHelp == emptyMarker) {
                    promptHelp = new StoryBundleContinuation(10, promptHelpVisible);
                    composer.m0(promptHelp);
                }
                B8.a_2 onPromptHelp = (B8.a_2) promptHelp;
                composer.p(false);
                composer.b0(-331032798);
                // Three ViewModelUpdater instances, variants 4, 1 and 2, each keyed on viewModel,
                // become the first, second and third change callbacks of IntroductionSection in
                // that order; swapping them changes which callback carries which variant.
                boolean firstUpdaterChanged = composer.h(viewModel);
                Object firstUpdater = composer.Q();
                if (firstUpdaterChanged || firstUpdater == emptyMarker) {
                    firstUpdater = new ViewModelUpdater(viewModel, 4);
                    composer.m0(firstUpdater);
                }
                B8.c_2 onFirstChange = (B8.c_2) firstUpdater;
                composer.p(false);
                composer.b0(-331030035);
                boolean secondUpdaterChanged = composer.h(viewModel);
                Object secondUpdater = composer.Q();
                if (secondUpdaterChanged || secondUpdater == emptyMarker) {
                    secondUpdater = new ViewModelUpdater(viewModel, 1);
                    composer.m0(secondUpdater);
                }
                B8.c_2 onSecondChange = (B8.c_2) secondUpdater;
                composer.p(false);
                composer.b0(-331026935);
                boolean thirdUpdaterChanged = composer.h(viewModel);
                Object thirdUpdater = composer.Q();
                if (thirdUpdaterChanged || thirdUpdater == emptyMarker) {
                    thirdUpdater = new ViewModelUpdater(viewModel, 2);
                    composer.m0(thirdUpdater);
                }
                B8.c_2 onThirdChange = (B8.c_2) thirdUpdater;
                composer.p(false);
                StoryEditorSections.IntroductionSection(introductionState, onIntroductionChange, onLaunch,
                        onAdvancedClick, onIntroductionHelp, onPromptHelp, onFirstChange, onSecondChange,
                        onThirdChange, composer, 221184);
                composer.p(false);
            }
            // The kind is read once more through F2.a_2.f with key 225733232 and true; only Story
            // kind adds the character and initial-scene sections, and the p(false) after the
            // branch runs on both paths.
            if ((StoryKind) F2.a_2.f(composer, true, 225733232, kindState) == storyKind) {
                StoryEditorState characterState = (StoryEditorState) state.getValue();
                composer.b0(225736164);
                Object characterDialog = composer.Q();
                // The character dialog opener is StoryBundleContinuation 7 over
                // characterDialogVisible, built once per slot.
                if (characterDialog == emptyMarker) {
                    characterDialog = new StoryBundleContinuation(7, characterDialogVisible);
                    composer.m0(characterDialog);
                }
                B8.a_2 onCharacterDialog = (B8.a_2) characterDialog;
                Object searchSetter = F2.a_2.e(225738589, composer, false);
                if (searchSetter == emptyMarker) {
                    // The search setter captures characterSearch and, like the other F2.a_2.e
                    // slots, is not rebuilt on change.
                    searchSetter = new A.s1_2(25, characterSearch);
                    composer.m0(searchSetter);
                }
                B8.c_2 onSearchChange = (B8.c_2) searchSetter;
                composer.p(false);
                composer.b0(225740881);
                boolean characterUpdaterChanged = composer.h(viewModel);
                Object characterUpdater = composer.Q();
                if (characterUpdaterChanged || characterUpdater == emptyMarker) {
                    characterUpdater = new ViewModelUpdater(viewModel, 3);
                    composer.m0(characterUpdater);
                }
                B8.c_2 onCharacterChange = (B8.c_2) characterUpdater;
                Object pickerAction = F2.a_2.e(225743963, composer, false);
                if (pickerAction == emptyMarker) {
                    // StatePairAction variant 7 captures pendingCharacter and
                    // characterPickerVisible together.
                    pickerAction = new StatePairAction(pendingCharacter, characterPickerVisible, 7);
                    composer.m0(pickerAction);
                }
                B8.a_2 onPickCharacter = (B8.a_2) pickerAction;
                composer.p(false);
                StoryEditorSections.CharacterSection(characterState, onCharacterDialog, onSearchChange,
                        onCharacterChange, onPickCharacter, composer, 25008);
                StoryEditorState sceneState = (StoryEditorState) state.getValue();
                composer.b0(225753637);
                boolean sceneChanged = composer.h(viewModel);
                Object sceneReference = composer.Q();
                if (sceneChanged || sceneReference == emptyMarker) {
                    sceneReference = new StoryFunctionReference(1, viewModel, StoryViewModel.class,
                            "updateInitialSceneText", "updateInitialSceneText(Ljava/lang/String;)V", 0, 3);
                    composer.m0(sceneReference);
                }
                H8.e_2 sceneFunction = (H8.e_2) sceneReference;
                composer.p(false);
                B8.c_2 onSceneChange = (B8.c_2) sceneFunction;
                composer.b0(225755958);
                // The scene action is rebuilt when either viewModel or context reports a change,
                // since it captures both.
                boolean sceneActionChanged = composer.h(viewModel) | composer.h(context);
                Object sceneAction = composer.Q();
                if (sceneActionChanged || sceneAction == emptyMarker) {
                    sceneAction = new G7.K_2(8, viewModel, context);
                    composer.m0(sceneAction);
                }
                B8.a_2 onSceneAction = (B8.a_2) sceneAction;
                Object sceneHelp = F2.a_2.e(225758661, composer, false);
                if (sceneHelp == emptyMarker) {
                    sceneHelp = new StoryBundleContinuation(8, sceneHelpVisible);
                    composer.m0(sceneHelp);
                }
                B8.a_2 onSceneHelp = (B8.a_2) sceneHelp;
                composer.p(false);
                StoryEditorSections.InitialSceneSection(sceneState, onSceneChange, onSceneAction, onSceneHelp,
                        composer, 3072);
            }
            composer.p(false);
            // Error, info and status lines are checked independently, so zero to three lines can
            // appear, always in that order; error uses colour U7.c_2.h, the other two U7.c_2.f.
            Number errorMessageRes = ((StoryEditorState) state.getValue()).errorMessageRes;
            composer.b0(225808490);
            if (errorMessageRes != null) {
                // errorMessageRes is a resource id resolved through Z8.b_2.U, so the state carries
                // ids rather than text.
                String message = Z8.b_2.U(errorMessageRes.intValue(), composer);
                f1.N_2 textStyle = ((p3_2) composer.j(q3_2.a)).k;
                U2_2.b(message, null, U7.c_2.h, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle,
                        composer, 0, 0, 131066);
            }
            composer.p(false);
            Number infoMessageRes = ((StoryEditorState) state.getValue()).infoMessageRes;
            composer.b0(225818124);
            if (infoMessageRes != null) {
                String message = Z8.b_2.U(infoMessageRes.intValue(), composer);
                f1.N_2 textStyle = ((p3_2) composer.j(q3_2.a)).k;
                U2_2.b(message, null, U7.c_2.f, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle,
                        composer, 0, 0, 131066);
            }
            composer.p(false);
            String statusText = ((StoryEditorState) state.getValue()).statusText;
            composer.b0(225827940);
            if (statusText != null) {
                // statusText is inserted as the single format argument of a resource string,
                // unlike the two id-based messages above.
                String message = Z8.b_2.V(2131887518, new Object[]{statusText}, composer);
                f1.N_2 textStyle = ((p3_2) composer.j(q3_2.a)).k;
                U2_2.b(message, null, U7.c_2.f, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle,
                        composer, 0, 0, 131066);
            }
            composer.p(false);
            // An element sized by E.I0_2.f with 8 follows the messages as the last form content.
            E.f_2.g(composer, E.I0_2.f(modifierCompanion, 8));
            composer.p(true);
            // Dimmed overlay with a progress indicator while loading
            if (((StoryEditorState) F2.a_2.f(composer, true, -944322796, state)).isLoading) {
                // The overlay covers fillMaxSize in colour C0.q_2.b adjusted by 0.3F, and its
                // policy takes v0.c_2.e as the alignment argument.
                v0.r_2 overlayModifier = y.v_2.f(fillMaxSize, C0.q_2.c(C0.q_2.b, 0.3F), C0.x_2.b);
                S0.Q_2 overlayPolicy = E.t_2.d(v0.c_2.e, false);
                int overlayHash = Long.hashCode(composer.T);
                h0.l0_2 overlayLocals = composer.l();
                v0.r_2 overlayMaterialized = v0.a_2.c(composer, overlayModifier);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(setMeasurePolicy, composer, overlayPolicy);
                h0.r_2.E(setLocals, composer, overlayLocals);
                F2.a_2.q(overlayHash, composer, setCompositeHash, composer, applyCompositeHash);
                h0.r_2.E(setModifier, composer, overlayMaterialized);
                // The panel gets colour C0.q_2.d with shape L.e_2.b(20), then E.f_2.A with 40 and
                // 32, and arranges its children with v0.c_2.E.
                v0.r_2 panelModifier = E.f_2.A(y.v_2.f(modifierCompanion, C0.q_2.d, L.e_2.b(20)), 40, 32);
                E.C_2 panelPolicy = E.B.a(topArrangement, v0.c_2.E, composer, 48);
                int panelHash = Long.hashCode(composer.T);
                h0.l0_2 panelLocals = composer.l();
                v0.r_2 panelMaterialized = v0.a_2.c(composer, panelModifier);
                composer.f0();
                if (composer.S) {
                    composer.k(nodeFactory);
                } else {
                    composer.p0();
                }
                h0.r_2.E(setMeasurePolicy, composer, panelPolicy);
                h0.r_2.E(setLocals, composer, panelLocals);
                F2.a_2.q(panelHash, composer, setCompositeHash, composer, applyCompositeHash);
                h0.r_2.E(setModifier, composer, panelMaterialized);
                // Indicator, a gap of spacing and the loading text come in that order; the text
                // uses weight j1.t_2.x and colour U7.c_2.j.
                e0.E1_2.a(null, U7.c_2.d, 0.0F, 0L, 0, 0.0F, composer, 0, 61);
                E.f_2.g(composer, E.I0_2.f(modifierCompanion, spacing));
                String loadingText = Z8.b_2.U(2131887569, composer);
                f1.N_2 textStyle = ((p3_2) composer.j(q3_2.a)).k;
                j1.t_2 fontWeight = j1.t_2.x;
                U2_2.b(loadingText, null, U7.c_2.j, 0L, null, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                        textStyle, composer, 1572864, 0, 131002);
                // Two p(true) calls close the panel and then the overlay node, in reverse order of
                // opening.
                composer.p(true);
                composer.p(true);
            }
            composer.p(false);
            composer.p(true);
        }
        // Both the skipped and the built paths return o8.o_2.a.
        return o8.o_2.a;
    }
}
