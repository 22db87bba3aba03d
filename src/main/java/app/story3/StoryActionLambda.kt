/*
 * Implements a no-argument function whose behaviour is fixed at construction by an integer kind,
 * with four untyped slots holding the captured values that invoke casts back to the types that
 * kind expects. Two typed constructors fix kind 5 and kind 2, and the general constructor takes
 * the kind from the caller. The bodies cover several jobs: applying a picked character to a scene
 * message, validating a creation form before launching a submit task, and resetting four holders.
 * Others copy values into or build a sheet state, collapse or dismiss a sheet, and restart an
 * animation when its endpoints change. Every kind returns Unit except kind 5, which returns a new
 * sheet state.
 */
package app.story3

import android.content.Context
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.enums.StoryVisibility
import session.SessionState
import session.SessionStore

/** Shared lambda class; [kind] selects which body [invoke] runs. */
class StoryActionLambda : () -> Any {
    @JvmField val kind: Int
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val first: Any?

    constructor(second: () -> Any?, third: () -> Any?, fourth: e0.c2_2, first: (Any?) -> Any?) {
        kind = 5
        this.second = second
        this.third = third
        this.fourth = fourth
        this.first = first
    }

    /**
     * Sets kind 2, in which invoke sets fourth to true, first to false, second to an empty string
     * and third to null.
     */
    constructor(fourth: h0.W_2<*>, first: h0.W_2<*>, second: h0.W_2<*>, third: h0.W_2<*>) {
        kind = 2
        this.fourth = fourth
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * The caller must pair each kind with slot values of the types invoke casts to, or the cast
     * throws ClassCastException.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Any kind outside 0 to 5 falls through to the animation branch at the end.
        when (this.kind) {
            0 -> {
                val onMessageChange = this.first as (Any?) -> Any?
                val message = this.second as EditableInitialSceneMessage
                val character = this.third as StoryCharacter
                val pickerVisible = this.fourth as h0.W_2<Boolean>
                val displayName = character.displayName
                // A blank display name, such as " ", falls back to the character's name;
                // characterName below is derived the same way.
                val senderName = if (displayName.isBlank()) character.name else displayName
                val characterId = character.characterId
                val displayName1 = character.displayName
                onMessageChange(
                    message.copy(
                        senderName = senderName,
                        characterId = characterId,
                        characterName = if (displayName1.isBlank()) character.name else displayName1,
                    ),
                )
                // The picker is hidden only after the updated message has been handed to the
                // callback.
                pickerVisible.value = false
                return Unit
            }
            1 -> {
                val characterId = this.first as String
                val creationViewModel = this.second as CreationViewModel
                val context = this.third as Context
                val input = this.fourth as h0.W_2<Boolean>
                // A non-blank characterId only sets the holder to true and skips all validation
                // and submission.
                if (!characterId.isBlank()) {
                    input.value = true
                } else {
                    val uiState = creationViewModel.uiState
                    // The checks read this single snapshot, while each error write re-reads
                    // uiState.value; only the first failing check stores a message.
                    val initialState = uiState.value as CreationUiState
                    // Each failed check stores its error message resource in the UI state.
                    if (!SessionState.isSignedIn()) {
                        // Repeats, re-reading uiState.value, until g returns true for the value
                        // read and its copy; each copy changes only errorMessageRes.
                        do {
                            val current = uiState.value
                        } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131886616)))
                    } else if (initialState.title.isBlank()) {
                        do {
                            val current = uiState.value
                        } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131887587)))
                    } else if (initialState.description.isBlank()) {
                        do {
                            val current = uiState.value
                        } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131887586)))
                    } else if (initialState.category == null) {
                        do {
                            val current = uiState.value
                        } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131887579)))
                    } else {
                        if (initialState.visibility == StoryVisibility.Public) {
                            // Only Public stories need a Romanceable character, so other
                            // visibilities go straight to the user id check.
                            val romanceable = initialState.characters.filter { it.role == CharacterRole.Romanceable }
                            if (romanceable.isEmpty()) {
                                do {
                                    val current = uiState.value
                                } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131887585)))
                                return Unit
                            }
                            // Passes if at least one romanceable character has a non-blank image;
                            // two romanceable characters with null images fail here.
                            if (romanceable.none { !it.image.isNullOrBlank() }) {
                                do {
                                    val current = uiState.value
                                } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131887584)))
                                return Unit
                            }
                        }
                        // Even a fully valid form is not submitted without a current user id.
                        val userId = SessionStore.currentUserId()
                        if (userId == null) {
                            do {
                                val current = uiState.value
                            } while (!uiState.g(current, (current as CreationUiState).copy(errorMessageRes = 2131886652)))
                        } else {
                            // The submit task receives the validated snapshot, not a fresh read of
                            // uiState.
                            L8.D_2.w(
                                androidx.lifecycle.O_2.j(creationViewModel),
                                S8.d_2.c,
                                SubmitStoryTask(
                                    creationViewModel,
                                    initialState,
                                    context,
                                    userId,
                                    null,
                                ),
                                2,
                            )
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val visible = this.fourth as h0.W_2<Boolean>
                val expanded = this.first as h0.W_2<Boolean>
                val text = this.second as h0.W_2<String>
                val selection = this.third as h0.W_2<Any?>
                visible.value = true
                expanded.value = false
                text.value = ""
                selection.value = null
                return Unit
            }
            3 -> {
                // Copies three values into fields d, e and b of the sheet state, in that order.
                val sheetState = this.first as e0.b2_2
                sheetState.d = this.second as w.W_2
                sheetState.e = this.third as w.W_2
                sheetState.b = this.fourth as w.W_2
                return Unit
            }
            4 -> {
                val sheetState = this.first as e0.b2_2
                val scope = this.second as L8.B
                val animatable = this.third as w.c_2
                val onDismiss = this.fourth as () -> Any?
                if ((sheetState.c.g.value as e0.c2_2) == e0.c2_2.Expanded) {
                    val anchors = sheetState.c.d()
                    val partiallyExpanded = e0.c2_2.PartiallyExpanded
                    if (anchors.a.containsKey(partiallyExpanded)) {
                        L8.D_2.w(scope, null, e0.X0(animatable, null), 3)
                        L8.D_2.w(scope, null, e0.Y0_2(sheetState, null), 3)
                        return Unit
                    }
                }
                // In every other case onDismiss is not called directly; it is wrapped and attached
                // to the launched job through invokeOnCompletion.
                L8.D_2.w(scope, null, e0.Z0_2(sheetState, null), 3).invokeOnCompletion(A.J_2(onDismiss, 5))
                return Unit
            }
            5 -> {
                // The only kind whose result is a new object rather than Unit.
                return e0.b2_2(
                    this.second as () -> Any?,
                    this.third as () -> Any?,
                    this.fourth as e0.c2_2,
                    this.first as (Any?) -> Any?,
                )
            }
            else -> {
                val initialValue = this.first as Number
                val animationState = this.second as w.F_2
                val targetValue = this.third as Number
                val animationSpec = this.fourth as w.E_2
                // Number values compare with equals, so an Int 1 and a Float 1f count as different
                // and restart the animation.
                if (initialValue != animationState.a || targetValue != animationState.b) {
                    animationState.a = initialValue
                    animationState.b = targetValue
                    // Recomputes e from the spec, the existing c and the new endpoints; equal
                    // endpoints leave the state unchanged.
                    animationState.e = w.c0_2(animationSpec, animationState.c, initialValue, targetValue, null)
                    animationState.z.b.value = true
                    animationState.f = false
                    animationState.x = true
                }
                return Unit
            }
        }
    }
}
