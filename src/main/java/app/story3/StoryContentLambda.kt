/*
 * Renders one of three pieces of form UI, chosen by the constructor used. Kind 0 draws a card of
 * five text fields bound to state holders. Kind 1 draws a story-information block with a header
 * button, title, summary, genre chips and a tag picker, and kind 2 draws an entry selector fed
 * from a StoryEditorState. Each constructor stores its arguments in the same five untyped fields,
 * and invoke casts them back to the types that kind expects, so a mismatched value fails with
 * ClassCastException. Callbacks for child UI are read back through t02.Q() and only rebuilt and
 * passed to t02.m0 when a tracked check returns true or the stored value is h0.l.a.
 */
package app.story3

import app.actions.ValueCallbackLambda
import app.common.ChipLabelLambda
import app.common.GenreClickLambda
import app.lambdas.StateSetterLambda
import app.story.ItemActionLambda
import app.story.StoryEditorState
import app.theme.AppColors
import app.ui.forms.FormFields
import app.ui.helpers.UiHelpers
import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.GenreItem
import e0.U2_2
import e0.p3_2
import e0.q3_2
import kotlin.reflect.KFunction

/**
 * Called with three arguments: a receiver, a q_2 and a Number whose int value drives the skip
 * check at the top of each branch.
 */
class StoryContentLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * 0, 1 or 2, fixed by the constructor; invoke treats any value other than 0 and 1 like 2.
     */
    val kind: Int
    /**
     * Holds the DreamStoryViewModel for kind 1, the third field state for kind 0 and the subtitle
     * string for kind 2.
     */
    val subtitleOrModel: Any?
    val itemsOrAction: Any?
    val extrasOrCallback: Any?
    val uiState: h0.W_2
    /**
     * Holds the button state for kind 1, the second field state for kind 0 and the title string
     * for kind 2, where it also serves as the select key.
     */
    val titleOrState: Any?

    constructor(
        viewModel: DreamStoryViewModel,
        genres: List<*>,
        selectedTags: List<*>,
        uiState: h0.W_2,
        buttonState: h0.W_2
    ) {
        kind = 1
        subtitleOrModel = viewModel
        itemsOrAction = genres
        extrasOrCallback = selectedTags
        this.uiState = uiState
        titleOrState = buttonState
    }

    /**
     * The five states land in uiState, titleOrState, subtitleOrModel, itemsOrAction and
     * extrasOrCallback, the same order in which invoke1 reads them back as first through fifth.
     */
    constructor(
        firstFieldState: h0.W_2,
        secondFieldState: h0.W_2,
        thirdFieldState: h0.W_2,
        fourthFieldState: h0.W_2,
        fifthFieldState: h0.W_2
    ) {
        kind = 0
        uiState = firstFieldState
        titleOrState = secondFieldState
        subtitleOrModel = thirdFieldState
        itemsOrAction = fourthFieldState
        extrasOrCallback = fifthFieldState
    }

    /**
     * onAction and onSelect are stored untyped; invoke111 casts them back to a two-argument and a
     * one-argument function.
     */
    constructor(
        title: String?,
        subtitle: String?,
        onAction: (Any?, Any?) -> Any?,
        onSelect: (Any?) -> Any?,
        uiState: h0.W_2
    ) {
        kind = 2
        titleOrState = title
        subtitleOrModel = subtitle
        itemsOrAction = onAction
        extrasOrCallback = onSelect
        this.uiState = uiState
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            // p3 must be a Number; for example an Integer 16 becomes the int 16 used by the skip
            // mask.
            0 -> invoke1(p1, p2 as h0.q_2, (p3 as Number).toInt())
            1 -> invoke11(p1, p2 as h0.q_2, (p3 as Number).toInt())

            else -> invoke111(p1, p2 as h0.q_2, (p3 as Number).toInt())
        }
    }

    // Tarjeta con cinco campos de texto, cada uno ligado a su estado
    private fun invoke1(t01: Any?, t02: h0.q_2, t03: Int): Any? {
        t01 as G.d_2
        // Only bits 0x01 and 0x10 matter: with t03 = 16 the masked value is 16 and the body is
        // skipped when t02.F() is true; with t03 = 17 or 0 the masked value is 17 or 0, so the
        // body runs.
        if ((t03 and 0x11) == 16 && t02.F()) {
            t02.W()
        } else {
            val empty = h0.l.a
            // The same 12f value feeds the card's corner shape, the shape passed with the border,
            // the outer wrapper and the column spacing, so changing it changes all four together.
            val spacing = 12f
            val cardModifier = E.f_2.z(
                y.v_2.f(
                    z0.g_2.i(
                        E.I0_2.d(v0.o_2.a, 1.0f),
                        20f,
                        L.e_2.b(spacing),
                        false,
                        C0.q_2.c(C0.q_2.b, 0.05f),
                        0L,
                        20
                    ),
                    C0.q_2.d,
                    L.e_2.b(spacing)
                ),
                spacing
            )
            val arrangement = E.l.g(spacing)
            val firstFieldState = uiState
            val secondFieldState = titleOrState as h0.W_2
            val thirdFieldState = subtitleOrModel as h0.W_2
            val fourthFieldState = itemsOrAction as h0.W_2
            val fifthFieldState = extrasOrCallback as h0.W_2
            val columnPolicy = E.B.a(arrangement, v0.c_2.D, t02, 6)
            val keyHash = t02.T.hashCode()
            val localMap = t02.l()
            val modifier = v0.a_2.c(t02, cardModifier)
            val factory = U0.g_2.b
            // The t02.S check picks t02.k(factory) or t02.p0(); the policy, locals, key hash,
            // update and modifier calls then follow in this order, and the t02.p(true) after the
            // fifth field comes after all five fields.
            t02.f0()
            if (t02.S) {
                t02.k(factory)
            } else {
                t02.p0()
            }
            h0.r_2.E(U0.g_2.f, t02, columnPolicy)
            h0.r_2.E(U0.g_2.e, t02, localMap)
            h0.r_2.w(t02, keyHash, U0.g_2.g)
            h0.r_2.A(t02, U0.g_2.h)
            h0.r_2.E(U0.g_2.d, t02, modifier)

            val firstLabel = UiHelpers.getStringResource(2131886855, t02)
            // The state value is cast to String?, so a state holding any other type fails here.
            val firstValue = firstFieldState.value as String?
            t02.b0(-920190684)
            val firstChanged = t02.f(firstFieldState)
            var firstSetter = t02.Q()
            // StateSetterLambda(19, ...) is rebuilt only when t02.f(firstFieldState) returns true
            // or nothing but h0.l.a is stored; codes 19 to 23 differ per field, and each setter
            // captures its own state.
            if (firstChanged || firstSetter === empty) {
                firstSetter = StateSetterLambda(19, firstFieldState)
                t02.m0(firstSetter)
            }
            val onFirstChange = firstSetter as (Any?) -> Any?
            t02.p(false)
            FormFields.labeledTextField(firstLabel, firstValue, onFirstChange, false, t02, 0, 8)

            val secondLabel = UiHelpers.getStringResource(2131886865, t02)
            val secondValue = secondFieldState.value as String?
            t02.b0(-920182459)
            val secondChanged = t02.f(secondFieldState)
            var secondSetter = t02.Q()
            if (secondChanged || secondSetter === empty) {
                secondSetter = StateSetterLambda(20, secondFieldState)
                t02.m0(secondSetter)
            }
            val onSecondChange = secondSetter as (Any?) -> Any?
            t02.p(false)
            FormFields.labeledTextField(secondLabel, secondValue, onSecondChange, false, t02, 0, 8)

            val thirdLabel = UiHelpers.getStringResource(2131886866, t02)
            val thirdValue = thirdFieldState.value as String?
            t02.b0(-920174397)
            val thirdChanged = t02.f(thirdFieldState)
            var thirdSetter = t02.Q()
            if (thirdChanged || thirdSetter === empty) {
                thirdSetter = StateSetterLambda(21, thirdFieldState)
                t02.m0(thirdSetter)
            }
            val onThirdChange = thirdSetter as (Any?) -> Any?
            t02.p(false)
            FormFields.labeledTextField(thirdLabel, thirdValue, onThirdChange, false, t02, 0, 8)

            val fourthLabel = UiHelpers.getStringResource(2131886863, t02)
            val fourthValue = fourthFieldState.value as String?
            t02.b0(-920166462)
            val fourthChanged = t02.f(fourthFieldState)
            var fourthSetter = t02.Q()
            if (fourthChanged || fourthSetter === empty) {
                fourthSetter = StateSetterLambda(22, fourthFieldState)
                t02.m0(fourthSetter)
            }
            val onFourthChange = fourthSetter as (Any?) -> Any?
            t02.p(false)
            FormFields.labeledTextField(fourthLabel, fourthValue, onFourthChange, false, t02, 0, 8)

            val fifthLabel = UiHelpers.getStringResource(2131886843, t02)
            val fifthValue = fifthFieldState.value as String?
            t02.b0(-920158298)
            val fifthChanged = t02.f(fifthFieldState)
            var fifthSetter = t02.Q()
            if (fifthChanged || fifthSetter === empty) {
                fifthSetter = StateSetterLambda(23, fifthFieldState)
                t02.m0(fifthSetter)
            }
            val onFifthChange = fifthSetter as (Any?) -> Any?
            t02.p(false)
            // The last field differs from the first four: it passes true instead of false, and
            // 3072, 0 instead of 0, 8 as the trailing integers.
            FormFields.labeledTextField(fifthLabel, fifthValue, onFifthChange, true, t02, 3072, 0)
            t02.p(true)
        }
        return Unit
    }

    // Tarjeta de información de la historia: título, resumen, géneros y etiquetas
    private fun invoke11(t01: Any?, t02: h0.q_2, t03: Int): Any? {
        t01 as E.D_2
        val genres = itemsOrAction as List<GenreItem>
        val viewModel = subtitleOrModel as DreamStoryViewModel
        // Same skip rule as invoke1: a masked value of 16 plus t02.F() returning true means the
        // body does not run. The genre list and view model casts above still run either way.
        if ((t03 and 0x11) == 16 && t02.F()) {
            t02.W()
        } else {
            val empty = h0.l.a
            val smallSpacing = 8f
            val arrangement = E.l.g(smallSpacing)
            val buttonState = titleOrState as h0.W_2
            val columnPolicy = E.B.a(arrangement, v0.c_2.D, t02, 6)
            val keyHash = t02.T.hashCode()
            val localMap = t02.l()
            val columnModifier = v0.a_2.c(t02, v0.o_2.a)
            val factory = U0.g_2.b
            t02.f0()
            if (t02.S) {
                t02.k(factory)
            } else {
                t02.p0()
            }
            val setPolicy = U0.g_2.f
            h0.r_2.E(setPolicy, t02, columnPolicy)
            val setLocals = U0.g_2.e
            h0.r_2.E(setLocals, t02, localMap)
            val setKeyHash = U0.g_2.g
            h0.r_2.w(t02, keyHash, setKeyHash)
            val nodeUpdate = U0.g_2.h
            h0.r_2.A(t02, nodeUpdate)
            val setModifier = U0.g_2.d
            h0.r_2.E(setModifier, t02, columnModifier)

            // Fila del encabezado con el botón
            val rowModifier = E.I0_2.d(v0.o_2.a, 1.0f)
            val rowPolicy = E.B0_2.a(E.l.f, v0.c_2.B, t02, 54)
            val state: h0.a1_2 = uiState
            val rowKeyHash = t02.T.hashCode()
            val rowLocals = t02.l()
            val rowMaterialized = v0.a_2.c(t02, rowModifier)
            t02.f0()
            if (t02.S) {
                t02.k(factory)
            } else {
                t02.p0()
            }
            h0.r_2.E(setPolicy, t02, rowPolicy)
            h0.r_2.E(setLocals, t02, rowLocals)
            h0.r_2.w(t02, rowKeyHash, setKeyHash)
            h0.r_2.A(t02, nodeUpdate)
            h0.r_2.E(setModifier, t02, rowMaterialized)
            StoryFormComponents.sectionTitle(UiHelpers.getStringResource(2131886471, t02), true, t02, 48)
            // The header button is enabled only while CreationUiState.isBusy is false; the uiState
            // value must be a CreationUiState or the cast throws.
            val enabled = !(state.value as CreationUiState).isBusy
            val horizontalPadding = 12f
            val chipRadius = 10f
            val buttonPadding = E.x0_2(horizontalPadding, chipRadius, horizontalPadding, chipRadius)
            val buttonModifier = E.I0_2.g(v0.o_2.a, 48f, Float.NaN)
            t02.b0(1042054844)
            // Unlike the other callbacks, this one is checked only against h0.l.a, so a
            // StateActionLambda(11, buttonState) stored earlier is kept even if a different
            // buttonState arrives later.
            var buttonClick = t02.Q()
            if (buttonClick === empty) {
                buttonClick = StateActionLambda(11, buttonState)
                t02.m0(buttonClick)
            }
            val onButtonClick = buttonClick as () -> Any?
            t02.p(false)
            e0.G1_2.h(
                onButtonClick, buttonModifier, enabled, null, null, buttonPadding,
                StoryCardSingletons.buttonContent, t02, 817889334, 376
            )
            t02.p(true)

            val title = (state.value as CreationUiState).title
            t02.b0(1444063191)
            // The updateTitle reference is rebuilt when t02.h(viewModel) returns true; its last
            // constructor argument 0, versus 1 for updateSummary, keeps the two references apart.
            val titleChanged = t02.h(viewModel)
            var titleReference = t02.Q()
            if (titleChanged || titleReference === empty) {
                titleReference = ViewModelFunctionReference(
                    1, viewModel, DreamStoryViewModel::class.java,
                    "updateTitle", "updateTitle(Ljava/lang/String;)V", 0, 0
                )
                t02.m0(titleReference)
            }
            val updateTitle = titleReference as KFunction<*>
            t02.p(false)
            // The title field gets 49 and true after the label, and reuses the 12f
            // horizontalPadding value among its later arguments.
            StoryFormComponents.titleField(
                title, updateTitle as (Any?) -> Any?, UiHelpers.getStringResource(2131886185, t02), 49, true,
                null, 0L, 0L, horizontalPadding, 0.0f, null, null, t02, 100690944, 3808
            )

            val summary = (state.value as CreationUiState).summary
            t02.b0(-58285030)
            val summaryChanged = t02.h(viewModel)
            var summaryReference = t02.Q()
            if (summaryChanged || summaryReference === empty) {
                summaryReference = ViewModelFunctionReference(
                    1, viewModel, DreamStoryViewModel::class.java,
                    "updateSummary", "updateSummary(Ljava/lang/String;)V", 0, 1
                )
                t02.m0(summaryReference)
            }
            val updateSummary = summaryReference as KFunction<*>
            t02.p(false)
            // The summary area takes two resource ids, the value 160 and true, alongside the
            // current summary and the updateSummary reference.
            StoryFormComponents.textAreaField(
                2131886181, summary, updateSummary as (Any?) -> Any?, 2131886180, 160, true,
                null, 0L, 0L, t02, 221184, 448
            )

            val genresLabel = UiHelpers.getStringResource(2131886179, t02)
            val genresLabelStyle = f1.N_2.a(
                (t02.j(q3_2.a) as p3_2).i, 0L, 0L, j1.t_2.x, null, 0L, 0L, null, null, 16777211
            )
            U2_2.b(
                genresLabel, null, AppColors.textColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, genresLabelStyle, t02, 0, 0, 131066
            )

            // Fila desplazable de chips de género
            val chipsModifier = y.v_2.n(y.v_2.q(t02))
            val chipsPolicy = E.B0_2.a(E.l.g(smallSpacing), v0.c_2.A, t02, 6)
            val chipsKeyHash = t02.T.hashCode()
            val chipsLocals = t02.l()
            val chipsMaterialized = v0.a_2.c(t02, chipsModifier)
            t02.f0()
            if (t02.S) {
                t02.k(factory)
            } else {
                t02.p0()
            }
            h0.r_2.E(setPolicy, t02, chipsPolicy)
            h0.r_2.E(setLocals, t02, chipsLocals)
            h0.r_2.w(t02, chipsKeyHash, setKeyHash)
            h0.r_2.A(t02, nodeUpdate)
            h0.r_2.E(setModifier, t02, chipsMaterialized)
            t02.b0(1444111406)
            // One chip is drawn per GenreItem in list order; an empty genre list leaves the row
            // with no chips, but the calls before and after the loop still run.
            for (item in genres) {
                // Selection is read from CreationUiState.selectedGenreIds on every pass, so a
                // chip's selected look follows that id set.
                val selected = (state.value as CreationUiState).selectedGenreIds.contains(item.id)
                val accentColor = StoryFormComponents.accentColor
                var white = C0.q_2.d
                var labelColor = AppColors.textColor
                var unspecified = C0.q_2.j
                val defaults = e0.q0_2.a(t02.j(e0.V_2.a) as e0.U_2)
                // 16L es el valor de color no especificado: se usa el color por defecto
                val containerColor = if (white != 16L) white else defaults.a
                if (labelColor == 16L) {
                    labelColor = defaults.b
                }
                val leadingIconColor = if (unspecified != 16L) unspecified else defaults.c
                val trailingIconColor = if (unspecified != 16L) unspecified else defaults.d
                val disabledContainerColor = if (unspecified != 16L) unspecified else defaults.e
                val disabledLabelColor = if (unspecified != 16L) unspecified else defaults.f
                val disabledLeadingIconColor = if (unspecified != 16L) unspecified else defaults.g
                val disabledTrailingIconColor = if (unspecified != 16L) unspecified else defaults.h
                val selectedContainerColor = if (accentColor != 16L) accentColor else defaults.i
                val disabledSelectedContainerColor = if (unspecified != 16L) unspecified else defaults.j
                // white is replaced by defaults.k only after containerColor has already been
                // picked from it, so when white is 16L containerColor comes from defaults.a and
                // the eleventh chip-color argument comes from defaults.k.
                if (white == 16L) {
                    white = defaults.k
                }
                val selectedLeadingIconColor = if (unspecified != 16L) unspecified else defaults.l
                // Likewise, unspecified becomes defaults.m only after it has decided the other
                // fallbacks; for example, when C0.q_2.j is 16L every fallback above takes its own
                // defaults field and the last argument takes defaults.m.
                if (unspecified == 16L) {
                    unspecified = defaults.m
                }
                val chipColors = e0.P1_2(
                    containerColor, labelColor, leadingIconColor, trailingIconColor, disabledContainerColor,
                    disabledLabelColor, disabledLeadingIconColor, disabledTrailingIconColor, selectedContainerColor,
                    disabledSelectedContainerColor, white, selectedLeadingIconColor, unspecified
                )
                // Selected chips get no border; unselected ones get a 1f border in the fixed color
                // built from the literal.
                val chipBorder = if (selected) null else y.v_2.a(C0.x_2.d(4292597982L), 1f)
                val chipShape = L.e_2.b(chipRadius)
                t02.b0(1042172450)
                // The click lambda is rebuilt when either check returns true, so GenreClickLambda
                // is rebuilt whenever t02.h reports a change for the view model or for this item.
                val chipChanged = t02.h(viewModel) or t02.h(item)
                var chipClick = t02.Q()
                if (chipChanged || chipClick === empty) {
                    chipClick = GenreClickLambda(9, viewModel, item)
                    t02.m0(chipClick)
                }
                val onChipClick = chipClick as () -> Any?
                t02.p(false)
                e0.Q_2.b(
                    selected, onChipClick, p0.e_2.d(-658351524, ChipLabelLambda(item, 3), t02), null, false,
                    chipShape, chipColors, null, chipBorder, t02, 384, 2680
                )
            }
            t02.p(false)
            t02.p(true)

            val tagsLabel = UiHelpers.getStringResource(2131886470, t02)
            val tagsLabelStyle = f1.N_2.a(
                (t02.j(q3_2.a) as p3_2).i, 0L, 0L, j1.t_2.x, null, 0L, 0L, null, null, 16777211
            )
            U2_2.b(
                tagsLabel, null, AppColors.textColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, tagsLabelStyle, t02, 0, 0, 131066
            )
            // Etiquetas de todos los géneros, ya traducidas
            t02.b0(-58208244)
            // Labels are collected from every genre's subTagRes in order, each converted with
            // toInt and resolved to a string; for example genres with 2 and 3 sub-tags yield 5
            // labels, and duplicates are kept at this step.
            val tagLabels = genres.flatMap { item ->
                t02.b0(-58206259)
                val labels = item.subTagRes.map { res ->
                    UiHelpers.getStringResource(res.toInt(), t02)
                }
                t02.p(false)
                labels
            }
            t02.p(false)
            val tagOptions = p8.l.J(tagLabels)
            // The selected tags list is the third list argument given to the kind 1 constructor
            // and is passed unchanged to showPendingPurchases.
            val selectedTags = extrasOrCallback as List<*>
            t02.b0(-58199067)
            val tagsChanged = t02.h(viewModel)
            var tagsCallback = t02.Q()
            // ViewModelCallbackLambda(viewModel, 5) is rebuilt when t02.h(viewModel) returns true
            // or nothing but h0.l.a is stored.
            if (tagsChanged || tagsCallback === empty) {
                tagsCallback = ViewModelCallbackLambda(viewModel, 5)
                t02.m0(tagsCallback)
            }
            val onTagsChange = tagsCallback as (Any?) -> Any?
            t02.p(false)
            StoryComposables.showPendingPurchases(
                selectedTags, onTagsChange, UiHelpers.getStringResource(2131887200, t02), tagOptions,
                E.I0_2.d(v0.o_2.a, 1.0f), t02, 24576
            )
            t02.p(true)
        }
        return Unit
    }

    private fun invoke111(t01: Any?, t02: h0.q_2, t03: Int): Any? {
        t01 as G.d_2
        // key and title are both read from titleOrState, so the select callback receives the same
        // value that is shown as the title.
        val key = titleOrState as String?
        val onSelect = extrasOrCallback as (Any?) -> Any?
        val onAction = itemsOrAction as (Any?, Any?) -> Any?
        if ((t03 and 0x11) == 16 && t02.F()) {
            t02.W()
        } else {
            val empty = h0.l.a
            // uiState must hold a StoryEditorState; only its entries are used.
            val entries = (uiState.value as StoryEditorState).entries
            val title = titleOrState as String?
            val subtitle = subtitleOrModel as String?
            t02.b0(-12327293)
            // ItemActionLambda(0, onAction) wraps onAction and is rebuilt when t02.f(onAction)
            // returns true.
            val actionChanged = t02.f(onAction)
            var rememberedAction = t02.Q()
            if (actionChanged || rememberedAction === empty) {
                rememberedAction = ItemActionLambda(0, onAction)
                t02.m0(rememberedAction)
            }
            val itemAction = rememberedAction as (Any?, Any?) -> Any?
            t02.p(false)
            t02.b0(-12322500)
            // Both the callback and the key are checked, so ValueCallbackLambda(onSelect, key, 3)
            // is rebuilt if either check returns true.
            val selectChanged = t02.f(onSelect) or t02.f(key)
            var rememberedClick = t02.Q()
            if (selectChanged || rememberedClick === empty) {
                rememberedClick = ValueCallbackLambda(onSelect, key, 3)
                t02.m0(rememberedClick)
            }
            val onClick = rememberedClick as () -> Any?
            t02.p(false)
            StoryComposables.entrySelector(
                entries, title, subtitle, itemAction, onClick, UiHelpers.getStringResource(2131886819, t02), t02, 0
            )
        }
        return Unit
    }
}
