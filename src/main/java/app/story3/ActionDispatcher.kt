/*
 * Routes one-argument callbacks to a range of view models and UI objects. Each instance holds a
 * bound receiver and an integer kind, and invoke casts the argument and the receiver to the types
 * that kind expects before running the matching handler. Most handlers change a state flow, either
 * through a compare-and-set retry loop or through the update extension, and return Unit. Kind 5
 * returns whether a key event was handled, and kind 16 returns the float amount it applied.
 * Several handlers log an analytics event once, guarded by a flag on the view model, and some hand
 * coroutine work to L8.D_2.w with a scope from the receiver.
 */
package app.story3

import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.drop.viewmodel.ClaimMissionCoroutine
import app.drop.viewmodel.MissionsViewModel
import app.onboarding.OnboardingViewModel
import app.profile.DropHistoryHolder
import app.profile.Item
import app.story2.AnalyticsTracker
import app.story2.UserSession
import app.story5.SearchUiState
import app.story5.StorySearchViewModel
import app.story5.StoryViewModel
import com.obneren.mimel.R
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.economy.Mission
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

class ActionDispatcher : kotlin.jvm.internal.j_2, (Any?) -> Any? {
    /**
     * kind selects the branch in invoke. Values 0 through 16 have their own cases, and any other
     * value falls to the final else branch, which handles focus.
     */
    @JvmField
    val kind: Int

    /**
     * General constructor: arity, receiver, owner, name, signature and flags go to the superclass,
     * and only kind is stored here.
     */
    constructor(
        arity: Int,
        boundReceiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int
    ) : super(arity, flags, owner, boundReceiver, name, signature) {
        this.kind = kind
    }

    /**
     * Binds to claimMissionReward on the given view model with arity 1, flags 0 and kind 9, so
     * calling it with a Mission runs branch 9.
     */
    constructor(viewModel: MissionsViewModel) : super(
        1, 0, MissionsViewModel::class.java, viewModel, "claimMissionReward",
        "claimMissionReward(Lcom/obneren/mimel/core/models/economy/Mission;)V"
    ) {
        this.kind = 9
    }

    /**
     * Each branch casts p1 and the receiver, so an instance built with a kind that does not match
     * its receiver throws on its first call. Every branch returns Unit except 5, which returns a
     * Boolean, and 16, which returns a Float.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val newTitle = p1 as String
                val self = receiver as DreamStoryViewModel
                // Reads the current state and retries the copy until compareAndSet succeeds, so a
                // write made between the read and the set is not overwritten. Any title edit also
                // clears both error fields.
                while (true) {
                    val cur = self.mutableUiState.value
                    if (self.mutableUiState.compareAndSet(
                            cur,
                            cur.copy(title = newTitle, errorMessage = null, validationError = null)
                        )
                    ) break
                }
                return Unit
            }
            1 -> {
                val newSummary = p1 as String
                val self = receiver as DreamStoryViewModel
                // Same retry loop as for the title, applied to the summary.
                while (true) {
                    val cur = self.mutableUiState.value
                    if (self.mutableUiState.compareAndSet(
                            cur,
                            cur.copy(summary = newSummary, errorMessage = null, validationError = null)
                        )
                    ) break
                }
                return Unit
            }
            2 -> {
                val newIntro = p1 as String
                val self = receiver as DreamStoryViewModel
                while (true) {
                    val cur = self.mutableUiState.value
                    if (self.mutableUiState.compareAndSet(
                            cur,
                            cur.copy(introduction = newIntro, errorMessage = null, validationError = null)
                        )
                    ) break
                }
                return Unit
            }
            3 -> {
                val newTags = p1 as String
                val self = receiver as DreamStoryViewModel
                // Editing the tag text also drops the old tag suggestions and the tag error, so
                // results for the earlier text are not shown against the new input.
                while (true) {
                    val cur = self.mutableUiState.value
                    if (self.mutableUiState.compareAndSet(
                            cur,
                            cur.copy(
                                tagsText = newTags,
                                tagSuggestions = null,
                                tagsError = null,
                                errorMessage = null,
                                validationError = null
                            )
                        )
                    ) break
                }
                return Unit
            }
            4 -> {
                // The cast is nullable, so a null error is passed on as it is.
                val error = p1 as Throwable?
                (receiver as L8.k0_2).k(error)
                return Unit
            }
            5 -> {
                val event = (p1 as M0.b_2).a
                val self = receiver as M.k0_2
                val preparedSelectionState = self.f
                val editable = self.d
                // A typed key becomes a commit command; a dead key is kept and combined with the next one
                val commitCommand: k1.a_2? =
                    if (event.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(event.unicodeChar)) {
                        val combiner = self.i
                        val unicodeChar = event.unicodeChar
                        val codePoint: Int? =
                            if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                                combiner.a = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                                null
                            } else {
                                val deadChar = combiner.a
                                if (deadChar != null) {
                                    combiner.a = null
                                    val combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar)
                                    if (combined != 0) combined else unicodeChar
                                } else {
                                    unicodeChar
                                }
                            }
                        if (codePoint != null) {
                            // appendCodePoint writes characters outside the Basic Multilingual
                            // Plane as a surrogate pair.
                            k1.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                val handled = if (commitCommand != null) {
                    // A commit is applied only when editable. Otherwise the event is reported as
                    // not handled.
                    if (editable) {
                        self.a(g3.u_2.m(commitCommand))
                        preparedSelectionState.a = null
                        true
                    } else {
                        false
                    }
                } else if (M0.c_2.c(event) == 2) {
                    val command = self.j.a(event)
                    if (command != null && (!command.a || editable)) {
                        // The flag starts true and is handed to the action, so its value after the
                        // action runs is what this branch returns.
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val action = A.i_2(command, self, consumed, 7)
                        val value = self.c
                        val selection = X.y0_2(value, self.g, self.a.d(), preparedSelectionState)
                        action.invoke(selection)
                        // The change callback self.k fires only when the selection or the text
                        // differs from the value before the action, so a command that changes
                        // nothing sends no update.
                        val sameSelection = f1.M_2.b(selection.f, value.b)
                        val text = selection.g
                        if (!sameSelection || text != value.a) {
                            self.k.invoke(k1.v_2.a(value, text, selection.f, 4))
                        }
                        self.h?.e = true
                        consumed.element
                    } else {
                        false
                    }
                } else {
                    false
                }
                return handled
            }
            6 -> {
                val value = p1 as UserGender
                val self = receiver as OnboardingViewModel
                self.genderState.value = value
                // isChecking lets the analytics event fire only on the first gender choice. Later
                // choices still update genderState.
                if (!self.isChecking) {
                    self.isChecking = true
                    AnalyticsTracker.logEvent(
                        name = "onboarding_gender_selected",
                        params = null
                    )
                }
                return Unit
            }
            7 -> {
                val preference = p1 as RomanticPreference
                val self = receiver as OnboardingViewModel
                self.romanticState.value = preference
                // The same once-only logging applies to the romantic preference, guarded by
                // hasLaunched.
                if (!self.hasLaunched) {
                    self.hasLaunched = true
                    AnalyticsTracker.logEvent(
                        name = "onboarding_romantic_selected",
                        params = null
                    )
                }
                return Unit
            }
            8 -> {
                val genre = p1 as String
                val self = receiver as OnboardingViewModel
                // Toggles membership: a selection holding drama becomes empty when drama is passed
                // and gains horror when horror is passed. The event is logged once, guarded by
                // hasAccepted.
                val updated = if (self.selectedGenres().contains(genre)) {
                    self.selectedGenres() - genre
                } else {
                    self.selectedGenres() + genre
                }
                self.genresState.value = updated
                if (!self.hasAccepted) {
                    self.hasAccepted = true
                    AnalyticsTracker.logEvent(
                        name = "onboarding_genre_selected",
                        params = null
                    )
                }
                return Unit
            }
            9 -> {
                val mission = p1 as Mission
                val self = receiver as MissionsViewModel
                val sessionId = UserSession.getAppSetId()
                // Without an app set id no claim is attempted. Instead the error text is put into
                // the UI state and showError is set.
                if (sessionId == null) {
                    self.uiStateFlow.update {
                        it.copy(
                            errorMessage = self.appContext.getString(R.string.error_session_missing),
                            showError = true
                        )
                    }
                } else {
                    // The claim work, carrying the mission and the session id, is passed to
                    // L8.D_2.w together with viewModelScope.
                    L8.D_2.w(self.viewModelScope, null, ClaimMissionCoroutine(self, mission, sessionId, null), 3)
                }
                return Unit
            }
            10 -> {
                val item = p1 as Item
                val self = receiver as DropHistoryHolder
                // Only selectedItem is replaced; the copy keeps every other field.
                self.stateFlow.update {
                    it.copy(selectedItem = item)
                }
                return Unit
            }
            11 -> {
                val position = (p1 as B0.b_2).a
                val self = receiver as S.h_2
                // The lookup result is cast to a nullable type, and when it is null the position
                // is ignored.
                val provider = U0.l.h(self, T.g_2.a) as T.f_2?
                if (provider != null) {
                    val onResult = S.f_2(self, position)
                    // Both onResult and the S.g_2 job capture the position, and they are passed to
                    // L8.D_2.w with self.C0().
                    L8.D_2.w(self.C0(), null, S.g_2(self, position, provider, onResult, null), 3)
                }
                return Unit
            }
            12 -> {
                // The listener may be null and is forwarded unchanged to b.a.
                val listener = p1 as ((Any?) -> Any?)?
                (receiver as O.a_2).b.a(listener)
                return Unit
            }
            13 -> {
                val error = p1 as String
                val self = receiver as StoryViewModel
                // Same compare-and-set retry as the edit branches, replacing only errorMessage.
                while (true) {
                    val cur = self.uiState.value
                    if (self.uiState.compareAndSet(cur, cur.copy(errorMessage = error))) break
                }
                return Unit
            }
            14 -> {
                val newQuery = p1 as String
                val self = receiver as StorySearchViewModel
                // Query handling, including any state change, is left to updateQuery.
                self.updateQuery(newQuery)
                return Unit
            }
            15 -> {
                val event = p1 as SearchUiState
                val self = receiver as StorySearchViewModel
                // The new search state is stored first, and the check below reads uiState again,
                // so it sees this change.
                while (true) {
                    val cur = self.uiState.value
                    if (self.uiState.compareAndSet(cur, cur.copy(searchState = event))) break
                }
                // A search runs again only when text is present and a search has already been
                // made. Whitespace-only text, such as three spaces, counts as empty.
                if (self.uiState.value.searchText.trim().isNotBlank() && self.uiState.value.hasSearched) {
                    self.startSearch()
                }
                return Unit
            }
            16 -> {
                val consumed = (p1 as Number).toFloat()
                val self = receiver as c0.l
                // Nothing is applied while b() is true.
                return if (self.b()) {
                    0f
                } else {
                    val oldOffset = self.f.g()
                    // The offset is clamped at zero, and the returned delta is the change actually
                    // applied. For example, from 10 with -15 the offset becomes 0 and -10 is
                    // returned.
                    var newOffset = oldOffset + consumed
                    if (newOffset < 0f) newOffset = 0f
                    val delta = newOffset - oldOffset
                    self.f.h(newOffset)
                    // While a() stays at or below g, e follows a() directly. Past g, the excess is
                    // damped.
                    if (self.a() <= self.g.g()) {
                        val basic = self.a()
                        self.e.h(basic)
                    } else {
                        // ratio is how far a() exceeds g, capped at 2, and adjusted = r − r²/4
                        // grows ever more slowly. With g at 20 and a() at 30, ratio is 0.5,
                        // adjusted is 0.4375 and e becomes 28.75. At the cap adjusted is 1, so e
                        // becomes twice g. At ratio 0, e equals g, which matches the other branch
                        // at the boundary.
                        var ratio = Math.abs(self.a() / self.g.g()) - 1f
                        // also maps NaN to zero
                        if (!(ratio >= 0f)) ratio = 0f
                        if (ratio > 2f) ratio = 2f
                        val adjusted = ratio - Math.pow(ratio.toDouble(), 2.0).toFloat() / 4f
                        self.e.h(self.g.g() * adjusted + self.g.g())
                    }
                    delta
                }
            }
            else -> {
                val focused = p1 as Boolean
                val self = receiver as y.F_2
                val pressInteractions = self.T
                // Gaining focus calls W0. Losing focus handles the stored press interactions
                // below.
                if (focused) {
                    self.W0()
                } else {
                    // Jobs for stored presses start only when H is non-null, but the map's a()
                    // call and the reset of V happen either way.
                    if (self.H != null) {
                        // Walks the map's control bytes group by group and launches a job for every stored value
                        val values = pressInteractions.c
                        val metadata = pressInteractions.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var groupIndex = 0
                            while (true) {
                                var slot = metadata[groupIndex]
                                // A group whose control word fails this mask test is skipped
                                // without scanning. Otherwise its bytes are checked starting from
                                // the lowest.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Every group except the last scans 8 slots. For the last
                                    // group the shift gives 1, so 7 slots are scanned and the
                                    // outer loop then stops.
                                    val slotsInGroup = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                    for (slotIndex in 0 until slotsInGroup) {
                                        // A slot whose low byte is below 128 has its value read
                                        // from values at group × 8 + slot index; for example,
                                        // group 2, slot 3 reads index 19.
                                        if ((slot and 0xffL) < 128L) {
                                            val press = values[(groupIndex shl 3) + slotIndex] as C.m
                                            L8.D_2.w(self.C0(), null, y.i_2(self, press, null), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    if (slotsInGroup != 8) break
                                }
                                if (groupIndex == lastIndex) break
                                groupIndex++
                            }
                        }
                        // The press held in V, if any, gets its own job built from y.j_2.
                        val press = self.V
                        if (press != null) {
                            L8.D_2.w(self.C0(), null, y.j_2(self, press, null), 3)
                        }
                    }
                    pressInteractions.a()
                    self.V = null
                }
                return Unit
            }
        }
    }
}
