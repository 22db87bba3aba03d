/*
 * Implements many small one-argument callbacks in one class. The id chooses a branch and payload
 * supplies what that branch works on. Several branches cast payload to a layout or scroll state
 * and apply a delta, for example the list, grid and clamped-offset scrolls. Others drive profile
 * sign-in, onboarding name caching, feed building and daily usage trimming in the app's
 * repositories and preferences. A wrong payload type for an id fails at the cast.
 */
package app.story

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import auth.SignInCallback
import com.obneren.mimel.app.MimelApplication
import com.obneren.mimel.core.models.UserProfile
import feed.FeedItemLambda
import feed.FeedLambda
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import layout.CoordinatesHolder
import app.onboarding.OnboardingViewModel
import prefs.PrefsProvider
import profile.EventLogger
import profile.ProfileRepository
import profile.ProfileSyncTask
import rows.ItemRowsLambda
import startup.AppServices
import usage.DailyUsageTracker

/**
 * One-argument lambda shared by many call sites: [id] selects the body and
 * [payload] is the value the lambda captured.
 */
public class SwitchLambda(
    @JvmField public val payload: Any?,
    @JvmField public val id: Int,
) : (Any?) -> Any? {

    /**
     * The third argument is ignored and the first two are swapped into the primary order.
     */
    public constructor(id: Int, payload: Any?, unused: Any?) : this(payload, id)

    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            val logic = payload as A.A1_2
            val offset = arg as B0.b_2
            // Passes the incoming offset's packed a between the logic's k and j and wraps the
            // packed result in a new B0.b_2.
            val packed = logic.c(logic.k, offset.a, logic.j)
            B0.b_2(packed)
        }
        1 -> {
            (payload as A.p2_2).I
            true
        }
        2 -> {
            val vector = payload as j0.e_2<*>
            val items = vector.a
            val size = vector.c
            // Only the first c slots of the vector's backing array are visited. Entries past c are
            // skipped.
            for (index in 0 until size) {
                (items[index] as S0.S_2).b()
            }
            Unit
        }
        3 -> {
            arg as Int
            // The Int argument is only checked by the cast. The captured payload is returned
            // unchanged.
            payload
        }
        4 -> {
            val provider = payload as G.q_2
            provider.t(arg as Int, provider.e)
        }
        5 -> {
            // Scroll delta for a list: consumes what the layout can take, returns it negated.
            val state = payload as G.B
            // The incoming delta is negated here and the consumed amount is negated again on
            // return, so callers see the sign they passed.
            var delta = -(arg as Float)
            var consumed = 0f
            // Skips all work when the delta moves in a direction that d() (negative) or c()
            // (positive) refuses. In that case 0 is returned.
            if ((!(delta < 0f) || state.d()) && (!(delta > 0f) || state.c())) {
                if (!(abs(state.h) <= 0.5f)) {
                    D.b_2.c("entered drag with non-zero pending scroll")
                }
                state.d = true
                state.h += delta
                // Deltas within half a pixel stay pending until enough builds up to move the
                // layout by a whole pixel.
                if (abs(state.h) > 0.5f) {
                    val pending = state.h
                    // Math.round turns the float into the whole pixel step, for example 2.6 into
                    // 3.
                    val rounded = Math.round(pending)
                    var result: G.t_2? = null
                    val candidate = (state.f.value as G.t_2).d(rounded, !state.b)
                    if (candidate != null) {
                        // When a previous item exists, it must accept the same step too. Otherwise
                        // result stays null and the layout is remeasured instead.
                        val previous = state.c
                        if (previous != null) {
                            val adjusted = previous.d(rounded, true)
                            if (adjusted != null) {
                                state.c = adjusted
                                result = candidate
                            }
                        } else {
                            result = candidate
                        }
                    } else {
                        result = candidate
                    }
                    if (result != null) {
                        state.f(result, state.b, true)
                        state.v.value = Unit
                        // Called with the part of the pending value that this branch used, pending
                        // minus what remains in h.
                        state.h(pending - state.h, result)
                    } else {
                        val remeasurement = state.k
                        remeasurement?.k()
                        state.h(pending - state.h, state.g())
                    }
                }
                // Anything over half a pixel left in h counts as unconsumed. With delta 10 and 2
                // left, 8 is reported and h is cleared.
                if (!(abs(state.h) <= 0.5f)) {
                    delta -= state.h
                    state.h = 0f
                }
                consumed = delta
            }
            -consumed
        }
        6 -> (payload as H.v_2).c(arg as Int)
        7 -> {
            // Scroll delta for a grid: consumes what the layout can take, returns it negated.
            val state = payload as H.z_2
            // Grid version of the list branch above. It does not set the d flag and rounds with
            // roundToInt.
            var delta = -(arg as Float)
            var consumed = 0f
            if ((!(delta < 0f) || state.d()) && (!(delta > 0f) || state.c())) {
                if (!(abs(state.g) <= 0.5f)) {
                    D.b_2.c("entered drag with non-zero pending scroll")
                }
                state.g += delta
                if (abs(state.g) > 0.5f) {
                    val pending = state.g
                    val rounded = pending.roundToInt()
                    var result: H.n_2? = null
                    val candidate = (state.e.value as H.n_2).d(rounded, !state.b)
                    if (candidate != null) {
                        val previous = state.c
                        if (previous != null) {
                            val adjusted = previous.d(rounded, true)
                            if (adjusted != null) {
                                state.c = adjusted
                                result = candidate
                            }
                        } else {
                            result = candidate
                        }
                    } else {
                        result = candidate
                    }
                    if (result != null) {
                        state.f(result, state.b, true)
                        state.r.value = Unit
                        state.h(pending - state.g, result)
                    } else {
                        val remeasurement = state.j
                        remeasurement?.k()
                        state.h(pending - state.g, state.g())
                    }
                }
                if (!(abs(state.g) <= 0.5f)) {
                    delta -= state.g
                    state.g = 0f
                }
                consumed = delta
            }
            -consumed
        }
        8 -> I.x_2(payload as I.y_2, 0)
        9 -> I.x_2(payload as I.K_2, 2)
        10 -> {
            // A null registry accepts every argument.
            val registry = payload as s0.e_2?
            if (registry != null) registry.b(arg) else true
        }
        11 -> {
            // Collects the prefetch state of every traversed node.
            @Suppress("UNCHECKED_CAST")
            val holder = payload as Ref.ObjectRef<MutableList<I.P_2>?>
            // Appends the node's F to the list in the captured reference and creates the list on
            // the first visit, so the caller sees every collected value after traversal.
            val prefetchState = (arg as I.p0_2).F
            var states = holder.element
            if (states != null) {
                states.add(prefetchState)
            } else {
                states = mutableListOf(prefetchState)
            }
            holder.element = states
            U0.C0_2.SkipSubtreeAndContinueTraversal
        }
        12 -> {
            val callback = payload as SignInCallback
            val user = (arg as w6.B).a
            val userId: String? = if (user != null) user.b.a else null
            // Without a user id no profile is fetched. Loading stops and the model shows the
            // failure's message.
            if (userId == null) {
                val failure: Result<Unit> = Result.failure(IllegalStateException("Missing user id"))
                val model = callback.model
                model.isLoading.value = false
                val error = failure.exceptionOrNull()
                model.setError(error?.localizedMessage)
            } else {
                // The fetched profile is handled by TwoCaptureLambda id 14 with the user id and
                // callback.
                ProfileRepository.fetchProfile(userId, false, TwoCaptureLambda(14, userId, callback))
            }
            Unit
        }
        13 -> {
            val user = payload as v6.l
            val profile = arg as UserProfile?
            if (profile != null) {
                // An existing profile is stored as current after copy with the user's id.
                ProfileRepository.setCurrentProfile(profile.copy((user as w6.e_2).b.a))
            } else {
                val context: Context? = ProfileRepository.context
                // The display name falls back to "User" when the context is missing or the string
                // resource is blank.
                val name = context?.getString(2131886494) ?: ""
                val newProfile = UserProfile((user as w6.e_2).b.a, if (name.isBlank()) "User" else name)
                ProfileRepository.createProfile(newProfile, TwoCaptureLambda(15, user, newProfile))
            }
            // The profile sync is launched in the repository scope whether the profile existed or
            // was just created.
            L8.D_2.w(ProfileRepository.scope, null, ProfileSyncTask(user, null), 3)
            Unit
        }
        14 -> {
            val profile = payload as UserProfile
            ProfileRepository.setCurrentProfile(profile)
            Unit
        }
        15 -> {
            val application = payload as MimelApplication
            val value = arg as String?
            if (value != null && !value.isBlank()) {
                AppServices.register(application, value)
            }
            Unit
        }
        16 -> {
            val selection = payload as X.q_2
            (arg as c1.x_2).e(X.Y_2.c, X.X_2(M.I_2.Cursor, selection.a(), X.W_2.Middle, true))
            Unit
        }
        17 -> {
            // Clamps the delta so the offset stays between 0 and the maximum.
            val state = payload as M.u0_2
            var delta = arg as Float
            val offset = state.a
            val target = offset.g() + delta
            val limit = state.b
            // Keeps the offset within 0 and limit. At offset 90 with limit 100, a delta of 20
            // becomes 10. At offset 20, a delta of -30 becomes -20.
            if (target > limit.g()) {
                delta = limit.g() - offset.g()
            } else if (target < 0f) {
                delta = -offset.g()
            }
            offset.h(offset.g() + delta)
            // Returns the clamped delta, which is what was actually applied.
            delta
        }
        18 -> {
            val model = payload as OnboardingViewModel
            val name = arg as String
            model.displayName.value = name
            // The completion event is logged once per model, when the trimmed name first becomes
            // non-empty.
            if (name.trim().toString().length > 0 && !model.nameCompletedLogged) {
                model.nameCompletedLogged = true
                EventLogger.logEvent(null, "onboarding_name_completed")
            }
            val preferences: SharedPreferences? = PrefsProvider.preferences
            // Every edit is cached, even an empty name, and apply writes without blocking.
            preferences?.edit()?.putString("cached_display_name", name)?.apply()
            Unit
        }
        19 -> {
            // One header item per date, followed by that date's entries.
            val groups = payload as List<*>
            val scope = arg as G.j_2
            // Each group adds one header item followed by a block of as many rows as it has
            // entries.
            for (group in groups) {
                val pair = group as Pair<*, *>
                val date = pair.first as Date
                val entries = pair.second as List<*>
                val header = FeedLambda(date, 2)
                G.j_2.p(scope, p0.d_2(header, true, 1058822960), 3)
                val size = entries.size
                val contentType = FeedItemLambda(5, entries)
                val row = ItemRowsLambda(entries, 1)
                scope.q(size, null, contentType, p0.d_2(row, true, 802480018))
            }
            Unit
        }
        20 -> {
            val drawable = payload as Drawable
            val scope = arg as E0.d_2
            val canvas = scope.h0().J()
            // scope.d() packs two float bit patterns. The upper 32 bits give the right bound and
            // the lower 32 bits the bottom, both truncated to Int.
            drawable.setBounds(
                0,
                0,
                Float.fromBits((scope.d() shr 32).toInt()).toInt(),
                Float.fromBits((scope.d() and 0xffffffffL).toInt()).toInt(),
            )
            drawable.draw(C0.b_2.a(canvas))
            Unit
        }
        21 -> {
            val node = payload as S.c_2
            val data = arg as O.a_2
            node.H.invoke(data, U0.l.h(node, AndroidCompositionLocals_androidKt.b))
            Unit
        }
        22 -> {
            val data = payload as O.a_2
            @Suppress("UNCHECKED_CAST")
            (arg as (Any?) -> Any?).invoke(data)
            Unit
        }
        23 -> {
            val action = payload as SwitchLambda
            val node = arg as U0.D0_2
            // Any other node type is rejected with an exception before the action runs.
            if (node !is S.a_2) {
                throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
            }
            action.invoke(node.F)
            // Returning true lets traversal go on after each node.
            true
        }
        24 -> I.x_2(payload as T.d_2, 6)
        25 -> {
            val holder = payload as CoordinatesHolder
            holder.coordinates = arg as S0.w_2
            Unit
        }
        26 -> {
            // Keeps only today's value in each stored set and records how many sets kept it.
            val tracker = payload as DailyUsageTracker
            val prefs = arg as h2.b_2
            val countKey = DailyUsageTracker.countKey
            var count = 0L
            // Only Set-valued entries are touched. Each set holding today's key is reduced to that
            // key alone and counted, and any other set is removed.
            for (entry in prefs.a().entries) {
                if (entry.value is Set<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val key = entry.key as h2.d_2<Set<String>>
                    val value = entry.value as Set<*>
                    // Today's key is recomputed for each entry, so a run that crosses midnight can
                    // compare entries against different days.
                    val today = tracker.dayKey(System.currentTimeMillis())
                    if (value.contains(today)) {
                        prefs.d(key, setOf(today))
                        count += 1L
                        continue
                    }
                    prefs.c(key)
                }
            }
            // With no set kept, the count entry is removed instead of storing 0.
            if (count == 0L) {
                prefs.c(countKey)
            } else {
                prefs.d(countKey, count)
            }
            null
        }
        27 -> {
            (payload as U8.c_2).f(null)
            Unit
        }
        28 -> {
            (payload as V.z_2).a(arg as k1.g_2)
            Unit
        }
        else -> {
            val detector = payload as X.n_2
            val change = arg as O0.v_2
            // The change is consumed only when the detector accepts its c field.
            if (detector.c(change.c)) {
                change.a()
            }
            Unit
        }
    }
}
