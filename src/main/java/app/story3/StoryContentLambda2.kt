/*
 * Renders one of six UI bodies chosen by an integer tag: the initial scene message editor (0), a
 * character dropdown (1), the story visibility section (2), the drop history screen (3), the
 * character details screen (4) and the genre chip list (5). Each constructor fixes the tag and
 * writes its arguments into primary, secondary, tertiary and quaternary. invoke casts those slots
 * back to the types its branch expects, so the slot a constructor writes must match what the
 * branch reads. In every branch p2 is cast to h0.q_2 and p3 to change bits, and only tags 3 and 4
 * read p1, as padding.
 */
package app.story3

import actions.CharacterActionLambda
import actions.CharacterListContent
import app.story.SwitchLambda
import character.CharacterUiState
import com.obneren.mimel.core.models.GenreItem
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.enums.StoryVisibility
import components.CharacterBackdrop
import components.SectionTitle
import e0.U2_2
import e0.p3_2
import e0.q3_2
import app.story4.StringCallbackAction
import kotlin.reflect.KFunction
import labels.StoryLabel
import messages.StoryMessageItem
import app.profile.DropHistoryUiState
import profile.ProfileViewModel
import screens.CharacterNameContent
import app.dream.ScreenContent
import app.story.StoryTaskRunner
import theme.AppColors
import wallet.BalanceHeader
import wallet.DropHistoryEmpty
import wallet.DropHistoryError
import wallet.DropHistoryLoading
import wallet.DropHistoryTabs

/** Composable content lambdas for the story and profile screens; [tag] picks the one to run. */
class StoryContentLambda2 : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Dispatches on tag. If a tag is paired with the wrong slot contents, a ClassCastException is
     * thrown at the first cast in that branch, not at construction.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        when (tag) {
            // Card listing the initial scene messages, followed by the add button
            0 -> {
                val composer = p2 as h0.q_2
                val intValue = (p3 as Number).toInt()
                // Worked example: with intValue 16, 16 and 0x11 gives 16, so the body is skipped
                // through W only if composer.F() also returns true. With 17, the masked value is
                // 17 and the body always runs. Tags 1, 2 and 5 use the same test.
                if ((intValue and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    val modifier = v0.o_2.a
                    val fillWidth = E.I0_2.d(modifier, 1.0f)
                    // This 12f value feeds the card's L.e_2.b argument twice, its E.f_2.z padding,
                    // the column arrangement at 66 and the add button at 152, so changing it
                    // changes all of them together.
                    val spacing = 12f
                    val cardModifier = E.f_2.z(
                        y.v_2.f(
                            z0.g_2.i(
                                fillWidth,
                                20f,
                                L.e_2.b(spacing),
                                false,
                                C0.q_2.c(
                                    C0.q_2.b,
                                    0.05f,
                                ),
                                0L,
                                20,
                            ),
                            C0.q_2.d,
                            L.e_2.b(spacing),
                        ),
                        spacing,
                    )
                    val arrangement = E.l.g(spacing)
                    // These casts match the generic constructor: first argument to primary
                    // (messages), second to tertiary (characters), third to secondary
                    // (editingState), fourth to quaternary (dialogState).
                    val messages = primary as t0.p_2
                    val characters = tertiary as List<*>
                    val editingState = secondary as h0.W_2
                    val dialogState = quaternary as h0.W_2
                    val columnPolicy = E.B.a(arrangement, v0.c_2.D, composer, 6)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materializedModifier = v0.a_2.c(composer, cardModifier)
                    val nodeFactory = U0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(U0.g_2.f, composer, columnPolicy)
                    h0.r_2.E(U0.g_2.e, composer, localMap)
                    h0.r_2.w(composer, compositeKeyHash, U0.g_2.g)
                    h0.r_2.A(composer, U0.g_2.h)
                    h0.r_2.E(U0.g_2.d, composer, materializedModifier)
                    // An empty message list takes the else branch, which shows one line of text
                    // from resource 2131886858 in place of items. The add button below is drawn in
                    // both cases.
                    val empty = messages.isEmpty()
                    val emptyMarker = h0.l.a
                    if (!empty) {
                        // This b0 group wraps the whole loop and is closed by the p(false) at 133.
                        // Each callback inside the loop opens and closes its own smaller group.
                        composer.b0(1540951812)
                        messages.forEachIndexed { index, item ->
                            val message = item as EditableInitialSceneMessage
                            // Example with three messages: index 0 gets hasPrevious false and
                            // hasNext true, and index 2 gets true and false. A single message gets
                            // false for both. Both flags go to StoryMessageItem.
                            val hasPrevious = index > 0
                            val hasNext = index < messages.lastIndex
                            composer.b0(-1094118454)
                            // Every callback below follows one pattern. A new lambda is built and
                            // given to m0 only when the change check returns true or Q returns
                            // emptyMarker; otherwise the value Q returned is used. The move
                            // actions check only index, not messages.
                            val moveUpChanged = composer.d(index)
                            var moveUpAction = composer.Q()
                            if (moveUpChanged || moveUpAction == emptyMarker) {
                                // Only the int argument differs between the up and down actions
                                // for the same index and list: 0 here, 1 at 108.
                                moveUpAction = MultiActionLambda2(index, 0, messages)
                                composer.m0(moveUpAction)
                            }
                            val onMoveUp = moveUpAction as Function0<*>
                            composer.p(false)
                            composer.b0(-1094105925)
                            val moveDownChanged = composer.d(index)
                            var moveDownAction = composer.Q()
                            if (moveDownChanged || moveDownAction == emptyMarker) {
                                moveDownAction = MultiActionLambda2(index, 1, messages)
                                composer.m0(moveDownAction)
                            }
                            val onMoveDown = moveDownAction as Function0<*>
                            composer.p(false)
                            composer.b0(-1094093264)
                            // The edit action is keyed on the message object, not its index, and
                            // closes over editingState.
                            val messageChanged = composer.f(message)
                            var editAction = composer.Q()
                            if (messageChanged || editAction == emptyMarker) {
                                editAction = ScreenContent(5, message, editingState)
                                composer.m0(editAction)
                            }
                            val onEdit = editAction as Function0<*>
                            composer.p(false)
                            composer.b0(-1094090854)
                            val updateChanged = composer.d(index)
                            var updateAction = composer.Q()
                            if (updateChanged || updateAction == emptyMarker) {
                                // The update callback is a Function1 keyed on index.
                                // StoryTaskRunner receives messages, index and mode 1.
                                updateAction = StoryTaskRunner(messages, index, 1)
                                composer.m0(updateAction)
                            }
                            val onUpdate = updateAction as Function1<*, *>
                            composer.p(false)
                            StoryMessageItem(message, characters, hasPrevious, hasNext, onMoveUp, onMoveDown, onEdit, onUpdate, composer, 0)
                        }
                        composer.p(false)
                    } else {
                        composer.b0(1540479062)
                        val text = Z8.b_2.U(2131886858, composer)
                        val color = AppColors.textSecondary
                        val textModifier = E.I0_2.d(modifier, 1.0f).let {
                            E.f_2.B(it, 0.0f, 24f, 1)
                        }
                        U2_2.b(text, textModifier, color, e.f_2.l(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24624, 0, 262120)
                        composer.p(false)
                    }
                    // The add action has no change check, so it is rebuilt only when Q returns
                    // emptyMarker. It closes over dialogState.
                    composer.b0(-920077871)
                    var addAction = composer.Q()
                    if (addAction == emptyMarker) {
                        addAction = StateActionLambda(5, dialogState)
                        composer.m0(addAction)
                    }
                    val onAdd = addAction as Function0<*>
                    composer.p(false)
                    // A full-width button using the same 12f L.e_2.b value as the card. Its
                    // content comes from StoryComposableSingletons.buttonContent.
                    e0.G1_2.g(onAdd, E.I0_2.d(modifier, 1.0f), false, L.e_2.b(spacing), null, null, null, StoryComposableSingletons.buttonContent, composer, 805306422, 500)
                    // p(true) closes the column node opened at 76. The p(false) calls before it
                    // close the b0 groups.
                    composer.p(true)
                }
                return Unit
            }

            // Dropdown entries, one per character
            1 -> {
                val composer = p2 as h0.q_2
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    // The slots come from the tag 1 constructor: characters in tertiary, onSelect
                    // in primary, message in quaternary and menuState in secondary.
                    val characters = tertiary as List<*>
                    val onSelect = primary as Function1<*, *>
                    val message = quaternary as EditableInitialSceneMessage
                    val menuState = secondary as h0.W_2
                    // One entry per character. An empty list emits nothing, and there is no
                    // placeholder.
                    for (storyCharacter in characters as Iterable<StoryCharacter>) {
                        // The text lambda for each entry comes from CharacterNameContent in mode
                        // 1, wrapped by p0.e_2.d.
                        val itemText = p0.e_2.d(-1719881022, CharacterNameContent(storyCharacter, 1), composer)
                        composer.b0(-1338212066)
                        // The select action is rebuilt when onSelect, message or the character
                        // reports a change. The `or` combinations are non-short-circuit, so all
                        // three checks run every time.
                        val changed = composer.f(onSelect) or composer.f(message) or composer.h(storyCharacter)
                        var action = composer.Q()
                        if (changed || action == h0.l.a) {
                            // StoryActionLambda gets onSelect, the message, the chosen character
                            // and menuState, with mode 0.
                            val selectAction = StoryActionLambda(onSelect, message, storyCharacter, menuState, 0)
                            composer.m0(selectAction)
                            action = selectAction
                        }
                        val onClick = action as Function0<*>
                        composer.p(false)
                        e0.n_2.b(itemText, onClick, null, false, null, null, composer, 6)
                    }
                }
                return Unit
            }

            // Visibility section of the story info card
            2 -> {
                val composer = p2 as h0.q_2
                val intValue = (p3 as Number).toInt()
                // primary is cast to CreationUiState before the skip test, so a wrong slot type
                // fails even when the body would be skipped.
                val state = primary as CreationUiState
                if ((intValue and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    val title = Z8.b_2.U(2131886452, composer)
                    val typographyLocal = q3_2.a
                    val baseStyle = (composer.j(typographyLocal) as p3_2).i
                    // The title style is derived from the typography's i style with j1.t_2.x
                    // supplied. The body text at 216 uses the k style instead.
                    val titleStyle = f1.N_2.a(baseStyle, 0L, 0L, j1.t_2.x, null, 0L, 0L, null, null, 16777211)
                    U2_2.b(title, null, AppColors.textPrimary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 131066)
                    val visibility = state.visibility
                    // tertiary holds the picker's change callback. For the generic constructor,
                    // that is the second argument.
                    VisibilityPicker(visibility, tertiary as Function1<*, *>, composer, 0)
                    composer.b0(1251320592)
                    // Each visibility value picks one resource id through F2.a_2.h; Draft and
                    // Unknown share 2131886393. The else branch opens and closes its own group
                    // before throwing NoWhenBranchMatchedException.
                    val visibilityText = when (visibility) {
                        StoryVisibility.Public -> F2.a_2.h(composer, -950128984, 2131886476, composer, false)
                        StoryVisibility.Private -> F2.a_2.h(composer, -950125879, 2131886475, composer, false)
                        StoryVisibility.Invitation -> F2.a_2.h(composer, -950122644, 2131886474, composer, false)
                        StoryVisibility.Draft -> F2.a_2.h(composer, -950119497, 2131886393, composer, false)
                        StoryVisibility.Unknown -> F2.a_2.h(composer, -950116937, 2131886393, composer, false)
                        else -> {
                            composer.b0(-950130292)
                            composer.p(false)
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.p(false)
                    val bodyStyle = (composer.j(typographyLocal) as p3_2).k
                    U2_2.b(visibilityText, null, AppColors.textSecondary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 0, 0, 131066)
                    // ProfileSection is shown only for Invitation. It receives the invited users,
                    // the query and the callbacks in secondary and quaternary, which are the third
                    // and fourth generic constructor arguments.
                    if (visibility == StoryVisibility.Invitation) {
                        val firstCallback = secondary as Function1<*, *>
                        val secondCallback = quaternary as Function1<*, *>
                        ProfileSection(state.invitedUsers, state.inviteQuery, firstCallback, secondCallback, composer, 0)
                    }
                }
                return Unit
            }

            // Drop history screen body
            3 -> {
                // p1 is padding. It is folded into the gradient background at 239, so the whole
                // column sits inside it.
                val padding = p1 as E.v0_2
                val composer = p2 as h0.q_2
                val changedFlags = (p3 as Number).toInt()
                // Worked example: changedFlags 16 has no bits in 6, so 4 or 2 is ORed in depending
                // on composer.f(padding). If 2 is added, 18 masked by 0x13 stays 18 and the body
                // may be skipped. If 4 is added, 20 masks to 16 and the body runs. Bits already
                // set in 6 are kept as passed.
                if ((((changedFlags and 6) == 0).let { if (it) changedFlags or (if (composer.f(padding)) 4 else 2) else changedFlags } and 0x13) == 18 && composer.F()) {
                    composer.W()
                } else {
                    val fillSize = E.I0_2.c
                    // A two-color gradient from gradientStart to gradientEnd fills the whole size
                    // before the padding is applied.
                    val gradientColors = arrayOfNulls<C0.q_2>(2)
                    gradientColors[0] = C0.q_2(AppColors.gradientStart)
                    gradientColors[1] = C0.q_2(AppColors.gradientEnd)
                    val background = E.f_2.y(y.v_2.e(fillSize, v7.a_2.g(listOf(*gradientColors)), null, 6), padding)
                    val sectionSpacing = 16f
                    val contentModifier = E.f_2.B(background, 0.0f, sectionSpacing, 1)
                    val arrangement = E.l.g(sectionSpacing)
                    // The slots come from the tag 3 constructor: viewModel in primary,
                    // transactions in tertiary, historyItems in quaternary and uiState in
                    // secondary.
                    val viewModel = primary as ProfileViewModel
                    val transactions = tertiary as List<*>
                    val historyItems = quaternary as List<*>
                    val uiState = secondary as h0.W_2
                    val horizontalAlignment = v0.c_2.D
                    val columnPolicy = E.B.a(arrangement, horizontalAlignment, composer, 6)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materializedModifier = v0.a_2.c(composer, contentModifier)
                    val nodeFactory = U0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = U0.g_2.f
                    h0.r_2.E(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = U0.g_2.e
                    h0.r_2.E(setLocals, composer, localMap)
                    val setKeyHash = U0.g_2.g
                    h0.r_2.w(composer, compositeKeyHash, setKeyHash)
                    val nodeUpdate = U0.g_2.h
                    h0.r_2.A(composer, nodeUpdate)
                    val setModifier = U0.g_2.d
                    h0.r_2.E(setModifier, composer, materializedModifier)
                    // An inner column with 20f horizontal padding holds the balance and tabs. Its
                    // p(true) at 300 closes it before the state branches, so those branches are
                    // siblings of it in the outer column.
                    val horizontalPadding = 20f
                    val baseModifier = v0.o_2.a
                    val headerModifier = E.f_2.B(baseModifier, horizontalPadding, 0.0f, 2)
                    val headerPolicy = E.B.a(E.l.g(sectionSpacing), horizontalAlignment, composer, 6)
                    val headerKeyHash = java.lang.Long.hashCode(composer.T)
                    val headerLocalMap = composer.l()
                    val headerMaterialized = v0.a_2.c(composer, headerModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(setMeasurePolicy, composer, headerPolicy)
                    h0.r_2.E(setLocals, composer, headerLocalMap)
                    F2.a_2.q(headerKeyHash, composer, setKeyHash, composer, nodeUpdate)
                    h0.r_2.E(setModifier, composer, headerMaterialized)
                    // uiState.value is cast to DropHistoryUiState on each read, so each check
                    // below sees the value at the time of that read.
                    BalanceHeader((uiState.value as DropHistoryUiState).balance, composer, DropBalance.`$stable`)
                    val selectedTab = (uiState.value as DropHistoryUiState).selectedTab
                    composer.b0(-594161075)
                    val viewModelChanged = composer.h(viewModel)
                    var selectTabReference = composer.Q()
                    val emptyMarker = h0.l.a
                    // The selectTab reference is rebuilt only when the change check on viewModel
                    // returns true or Q returns emptyMarker. The loadTransactions reference at 311
                    // follows the same rule.
                    if (viewModelChanged || selectTabReference == emptyMarker) {
                        val reference = viewModel::selectTab
                        composer.m0(reference)
                        selectTabReference = reference
                    }
                    val onSelectTab = selectTabReference as KFunction<*>
                    composer.p(false)
                    DropHistoryTabs(selectedTab, onSelectTab as Function1<*, *>, composer, 0)
                    composer.p(true)
                    // The checks run in order: loading, then a non-null errorMessage, then an
                    // empty transactions list, and otherwise the list. A state that is loading and
                    // also has an error shows only the loading view.
                    if ((uiState.value as DropHistoryUiState).isLoading) {
                        composer.b0(-599661270)
                        DropHistoryLoading(E.f_2.B(E.D_2.a(baseModifier), horizontalPadding, 0.0f, 2), composer, 0)
                        composer.p(false)
                    } else if ((uiState.value as DropHistoryUiState).errorMessage != null) {
                        composer.b0(-599388501)
                        val errorMessage = (uiState.value as DropHistoryUiState).errorMessage ?: ""
                        composer.b0(-19330955)
                        val retryChanged = composer.h(viewModel)
                        var loadReference = composer.Q()
                        if (retryChanged || loadReference == emptyMarker) {
                            val reference = viewModel::loadTransactions
                            composer.m0(reference)
                            loadReference = reference
                        }
                        val onRetry = loadReference as KFunction<*>
                        composer.p(false)
                        // DropHistoryError takes the int first and the composer third, with the
                        // message and modifier after the composer.
                        DropHistoryError(0, onRetry as Function0<*>, composer, errorMessage, E.f_2.B(E.D_2.a(baseModifier), horizontalPadding, 0.0f, 2))
                        composer.p(false)
                    } else if (transactions.isEmpty()) {
                        composer.b0(-599003636)
                        DropHistoryEmpty(E.f_2.B(E.D_2.a(baseModifier), horizontalPadding, 0.0f, 2), composer, 0)
                        composer.p(false)
                    } else {
                        composer.b0(-598726868)
                        val listModifier = E.D_2.a(E.I0_2.d(baseModifier, 1.0f))
                        // Content padding is 20f on both sides, 0f on top and 32f at the bottom,
                        // and items are spaced 4f apart.
                        val listPadding = E.x0_2(horizontalPadding, 0f, horizontalPadding, 32f)
                        val listArrangement = E.l.g(4f)
                        composer.b0(-19302318)
                        val itemsChanged = composer.h(historyItems)
                        var content = composer.Q()
                        if (itemsChanged || content == emptyMarker) {
                            // SwitchLambda in mode 19 builds the list content from historyItems.
                            // It is rebuilt only when historyItems reports a change.
                            content = SwitchLambda(historyItems, 19)
                            composer.m0(content)
                        }
                        val listContent = content as Function1<*, *>
                        composer.p(false)
                        Z8.b_2.h(listModifier, null, listPadding, listArrangement, null, null, false, null, listContent, composer, 24960, 490)
                        composer.p(false)
                    }
                    // Closes the outer column opened at 253.
                    composer.p(true)
                }
                return Unit
            }

            // Character details screen body
            4 -> {
                // The padding is applied only to the list modifier at 434. The backdrop, the
                // loading view and the empty view use fillSize without it.
                val padding = p1 as E.v0_2
                val composer = p2 as h0.q_2
                val changedFlags = (p3 as Number).toInt()
                val centerAlignment = v0.c_2.e
                if ((((changedFlags and 6) == 0).let { if (it) changedFlags or (if (composer.f(padding)) 4 else 2) else changedFlags } and 0x13) == 18 && composer.F()) {
                    composer.W()
                } else {
                    val fillSize = E.I0_2.c
                    // The slots come from the tag 4 constructor: onCharacterClick in primary,
                    // uiState in secondary, onItemClick in tertiary and onStart in quaternary.
                    val onCharacterClick = primary as Function1<*, *>
                    val uiState = secondary as h0.W_2
                    val onItemClick = tertiary as Function1<*, *>
                    val onStart = quaternary as Function2<*, *, *>
                    // The outer box uses v0.c_2.a alignment. It holds the backdrop and exactly one
                    // of the three state views.
                    val boxPolicy = E.t_2.d(v0.c_2.a, false)
                    val compositeKeyHash = java.lang.Long.hashCode(composer.T)
                    val localMap = composer.l()
                    val materializedModifier = v0.a_2.c(composer, fillSize)
                    val nodeFactory = U0.g_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = U0.g_2.f
                    h0.r_2.E(setMeasurePolicy, composer, boxPolicy)
                    val setLocals = U0.g_2.e
                    h0.r_2.E(setLocals, composer, localMap)
                    val setKeyHash = U0.g_2.g
                    h0.r_2.w(composer, compositeKeyHash, setKeyHash)
                    val nodeUpdate = U0.g_2.h
                    h0.r_2.A(composer, nodeUpdate)
                    val setModifier = U0.g_2.d
                    h0.r_2.E(setModifier, composer, materializedModifier)
                    // This group stays open into the branches below. Each branch ends with two
                    // p(false) calls: one for its own b0 and one for this one. The p(true) at 471
                    // closes the box.
                    composer.b0(2105296440)
                    val shownCharacter = (uiState.value as CharacterUiState).character
                    // The backdrop is drawn first, even while loading. When there is no character,
                    // a null image is passed.
                    CharacterBackdrop(shownCharacter?.image, composer, 0)
                    val isLoading = (uiState.value as CharacterUiState).isLoading
                    // Loading takes precedence: with isLoading true and character null, only the
                    // indicator at 401 appears. Each centered branch opens a nested box, closed by
                    // its p(true).
                    if (isLoading) {
                        composer.b0(2105326385)
                        val centerPolicy = E.t_2.d(centerAlignment, false)
                        val centerKeyHash = java.lang.Long.hashCode(composer.T)
                        val centerLocalMap = composer.l()
                        val centerMaterialized = v0.a_2.c(composer, fillSize)
                        composer.f0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.p0()
                        }
                        h0.r_2.E(setMeasurePolicy, composer, centerPolicy)
                        h0.r_2.E(setLocals, composer, centerLocalMap)
                        F2.a_2.q(centerKeyHash, composer, setKeyHash, composer, nodeUpdate)
                        h0.r_2.E(setModifier, composer, centerMaterialized)
                        e0.E1_2.a(null, AppColors.accent, 0.0f, 0L, 0, 0.0f, composer, 0, 61)
                        composer.p(true)
                        composer.p(false)
                        composer.p(false)
                    } else if ((uiState.value as CharacterUiState).character == null) {
                        composer.b0(2105596736)
                        val centerPolicy = E.t_2.d(centerAlignment, false)
                        val centerKeyHash = java.lang.Long.hashCode(composer.T)
                        val centerLocalMap = composer.l()
                        val centerMaterialized = v0.a_2.c(composer, fillSize)
                        composer.f0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.p0()
                        }
                        h0.r_2.E(setMeasurePolicy, composer, centerPolicy)
                        h0.r_2.E(setLocals, composer, centerLocalMap)
                        F2.a_2.q(centerKeyHash, composer, setKeyHash, composer, nodeUpdate)
                        h0.r_2.E(setModifier, composer, centerMaterialized)
                        val text = Z8.b_2.U(2131886293, composer)
                        val textStyle = (composer.j(q3_2.a) as p3_2).k
                        U2_2.b(text, null, C0.q_2.c(C0.q_2.d, 0.8f), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 131066)
                        composer.p(true)
                        composer.p(false)
                        composer.p(false)
                    } else {
                        composer.b0(2106104206)
                        // The character is read again from uiState.value. If this read is null,
                        // both pending groups are closed and nothing more is drawn.
                        val storyCharacter = (uiState.value as CharacterUiState).character
                        if (storyCharacter == null) {
                            composer.p(false)
                            composer.p(false)
                        } else {
                            val listModifier = E.f_2.y(fillSize, padding)
                            val contentPadding = 16f
                            val listPadding = E.x0_2(contentPadding, contentPadding, contentPadding, contentPadding)
                            val listArrangement = E.l.g(24f)
                            composer.b0(-1317522365)
                            // The list content is rebuilt when the character, onCharacterClick,
                            // uiState or onItemClick reports a change. CharacterListContent
                            // receives all four with mode 9.
                            val contentChanged = composer.h(storyCharacter) or composer.f(onCharacterClick) or composer.f(uiState) or composer.f(onItemClick)
                            var content = composer.Q()
                            val emptyMarker = h0.l.a
                            if (contentChanged || content == emptyMarker) {
                                val listContent = CharacterListContent(storyCharacter, onCharacterClick, onItemClick, uiState, 9)
                                composer.m0(listContent)
                                content = listContent
                            }
                            val listContent = content as Function1<*, *>
                            composer.p(false)
                            Z8.b_2.h(listModifier, null, listPadding, listArrangement, null, null, false, null, listContent, composer, 24960, 490)
                            val entries = (uiState.value as CharacterUiState).entries as Collection<*>
                            // SectionTitle is added only when entries is non-empty. It is placed
                            // with v0.c_2.y alignment over the list, inside the same box.
                            if (!entries.isEmpty()) {
                                val bottomCenter = v0.c_2.y
                                val alignedModifier = E.y_2.a.a(v0.o_2.a, bottomCenter)
                                val buttonModifier = E.f_2.D(E.f_2.u(alignedModifier), 0.0f, 0.0f, 0.0f, 20f, 7)
                                composer.b0(-1317486368)
                                val buttonChanged = composer.f(uiState) or composer.h(storyCharacter) or composer.f(onStart)
                                var action = composer.Q()
                                if (buttonChanged || action == emptyMarker) {
                                    // CharacterActionLambda receives the character, onStart and
                                    // uiState with mode 15. It is rebuilt when any of these
                                    // reports a change.
                                    val startAction = CharacterActionLambda(storyCharacter, onStart, uiState, 15)
                                    composer.m0(startAction)
                                    action = startAction
                                }
                                val onClick = action as Function0<*>
                                composer.p(false)
                                SectionTitle(buttonModifier, onClick, composer, 0)
                            }
                            composer.p(false)
                            composer.p(false)
                        }
                    }
                    composer.p(true)
                }
                return Unit
            }

            else -> { // tag == 5: genre chips, each followed by its sub tags when expanded
                val composer = p2 as h0.q_2
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    // The slots come from the tag 5 constructor: genres in tertiary, selectedIds
                    // in primary, onToggle in secondary and expandedIds in quaternary.
                    val genres = tertiary as List<*>
                    val selectedIds = primary as Set<*>
                    val onToggle = secondary as Function1<*, *>
                    val expandedIds = quaternary as Set<*>
                    for (genreItem in genres as Iterable<GenreItem>) {
                        val name = Z8.b_2.U(genreItem.nameRes, composer)
                        // A genre is identified by id.rawValue, both for the selected check and
                        // for the value StringCallbackAction in mode 6 hands to onToggle.
                        val rawValue = genreItem.id.rawValue
                        val contains = selectedIds.contains(rawValue)
                        composer.b0(-552355119)
                        val toggleChanged = composer.f(onToggle)
                        val valueChanged = composer.f(rawValue)
                        var action = composer.Q()
                        val emptyMarker = h0.l.a
                        if (toggleChanged or valueChanged || action == emptyMarker) {
                            action = StringCallbackAction(onToggle, rawValue, 6)
                            composer.m0(action)
                        }
                        val onClick = action as Function0<*>
                        composer.p(false)
                        StoryLabel(name, contains, onClick, false, composer, 0, 8)
                        composer.b0(518921563)
                        // Sub tags show only for genres whose rawValue is in expandedIds. Each sub
                        // tag is identified by its resolved string, not its resource id, both in
                        // the selected check and in the mode 7 toggle, so equal text under two
                        // genres matches the same entry in selectedIds.
                        if (expandedIds.contains(rawValue)) {
                            for (subTagRes in genreItem.subTagRes as Iterable<Number>) {
                                val subTagName = Z8.b_2.U(subTagRes.toInt(), composer)
                                val subTagSelected = selectedIds.contains(subTagName)
                                composer.b0(342296626)
                                val subToggleChanged = composer.f(onToggle)
                                val subNameChanged = composer.f(subTagName)
                                var subAction = composer.Q()
                                if (subToggleChanged or subNameChanged || subAction == emptyMarker) {
                                    subAction = StringCallbackAction(onToggle, subTagName, 7)
                                    composer.m0(subAction)
                                }
                                val onSubTagClick = subAction as Function0<*>
                                composer.p(false)
                                // Sub tags pass true as the fourth argument with flags 3072 and 0.
                                // Genre chips at 501 pass false with 0 and 8.
                                StoryLabel(subTagName, subTagSelected, onSubTagClick, true, composer, 3072, 0)
                            }
                        }
                        // Closes the group opened at 502, whether or not the genre was expanded.
                        composer.p(false)
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Sets tag 4 and places each argument in the slot branch 4 casts it from.
     */
    constructor(onCharacterClick: Function1<*, *>, uiState: h0.W_2, onItemClick: Function1<*, *>, onStart: Function2<*, *, *>) {
        this.tag = 4
        primary = onCharacterClick
        secondary = uiState
        tertiary = onItemClick
        quaternary = onStart
    }

    /**
     * Sets tag 3. transactions goes to tertiary for the empty check, and historyItems goes to
     * quaternary for the list content.
     */
    constructor(viewModel: ProfileViewModel, transactions: List<*>, historyItems: List<*>, uiState: h0.W_2) {
        this.tag = 3
        primary = viewModel
        tertiary = transactions
        quaternary = historyItems
        secondary = uiState
    }

    /**
     * The only constructor that can set tag 0 or 2. The second argument goes to tertiary and the
     * third to secondary, so argument order differs from slot order. Any other tag passed here
     * must follow that branch's slot layout.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, tag: Int) {
        this.tag = tag
        primary = first
        tertiary = second
        secondary = third
        quaternary = fourth
    }

    /**
     * Sets tag 1, storing the characters, onSelect, the edited message and menuState in the slots
     * branch 1 reads.
     */
    constructor(characters: List<*>, onSelect: Function1<*, *>, message: EditableInitialSceneMessage, menuState: h0.W_2) {
        this.tag = 1
        tertiary = characters
        primary = onSelect
        quaternary = message
        secondary = menuState
    }

    /**
     * Sets tag 5, storing the genres, selectedIds, onToggle and expandedIds in the slots branch 5
     * reads.
     */
    constructor(genres: List<*>, selectedIds: Set<*>, onToggle: Function1<*, *>, expandedIds: Set<*>) {
        this.tag = 5
        tertiary = genres
        primary = selectedIds
        secondary = onToggle
        quaternary = expandedIds
    }

    /**
     * Selects the branch in invoke. Values 0 to 4 have their own branches, and any other value
     * runs the genre branch.
     */
    @JvmField
    val tag: Int

    /**
     * The four slots hold objects specific to each branch. Their meaning depends on tag, and
     * invoke reads them only through casts.
     */
    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    @JvmField
    val tertiary: Any?

    @JvmField
    val quaternary: Any?
}
