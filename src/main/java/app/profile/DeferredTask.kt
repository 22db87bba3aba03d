/*
 * Runs one of three deferred actions when invoked, and the constructor used decides which one by
 * setting kind. All three constructors store their arguments in the same six untyped fields, and
 * invoke casts them back to the types that constructor stored. Kind 0 starts a config sync only
 * when a session token exists. Kind 1 launches storyChatTask. Kind 2 writes new values into a
 * holder and, when an entry exists and either the registry or the key changed, discards that
 * entry. Each constructor must stay in step with its branch in invoke, because a field means
 * something different for each kind.
 */
package app.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.story.storyChatTask
import app.story2.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeferredTask : () -> Unit {
    /**
     * The constructors set only 0, 1 or 2, and invoke treats every value other than 0 and 1 as
     * kind 2.
     */
    private val kind: Int
    /**
     * The meaning of each slot depends on kind. For example, scope holds a CoroutineScope for
     * kinds 0 and 1 but the saver for kind 2.
     */
    private val scope: Any?
    private val context: Any?
    private val state: Any?
    private val otherState: Any?
    private val value: Any?
    private val extra: Any?

    constructor(
        scope: CoroutineScope,
        context: Context,
        block: Function2<*, *, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>
    ) {
        this.kind = 1
        this.scope = scope
        this.context = context
        this.value = block
        this.state = firstState
        this.otherState = secondState
        this.extra = thirdState
    }

    /**
     * For kind 0, value holds the message shown when there is no token, and extra holds the config
     * URL.
     */
    constructor(
        value: kotlin.String,
        scope: CoroutineScope,
        loading: MutableState<*>,
        message: MutableState<*>,
        context: Context,
        configUrl: kotlin.String
    ) {
        this.kind = 0
        this.value = value
        this.scope = scope
        this.state = loading
        this.otherState = message
        this.context = context
        this.extra = configUrl
    }

    /**
     * For kind 2, the holder goes into extra and the inputs array goes into the context slot.
     */
    constructor(
        holder: s0.a_2,
        saver: s0.i_2,
        registry: s0.e_2,
        key: kotlin.String,
        saveValue: Any?,
        inputs: Array<Any?>
    ) {
        this.kind = 2
        this.extra = holder
        this.scope = saver
        this.state = registry
        this.value = key
        this.otherState = saveValue
        this.context = inputs
    }

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val message = value as kotlin.String
                val scope = scope as CoroutineScope
                val state = state as MutableState<kotlin.Boolean>
                val state2 = otherState as MutableState<kotlin.String?>
                val context = context as Context
                val configUrl = extra as kotlin.String
                // A true loading flag turns the call into a no-op, so a second tap during a sync
                // starts nothing.
                if (!state.value) {
                    val token = UserSession.token()
                    // With a null or blank token, only the message is written, and loading stays
                    // false.
                    if (token.isNullOrBlank()) {
                        state2.value = message
                    } else {
                        // The flag is raised before the launch, so a repeat call in the meantime
                        // is ignored. This class never lowers it; only syncConfig receives the
                        // flag.
                        state.value = true
                        scope.launch {
                            syncConfig(token, context, configUrl, state2, state)
                        }
                    }
                }
            }
            // Kind 1 has no guard, so every invocation launches another coroutine.
            1 -> {
                val scope = scope as CoroutineScope
                val context = context as Context
                val block = value as Function2<*, *, *>
                val state = state as MutableState<*>
                val state2 = otherState as MutableState<*>
                val state3 = extra as MutableState<*>
                scope.launch {
                    storyChatTask(context, block, state, state2, state3)
                }
            }
            else -> {
                val holder = extra as s0.a_2
                val saver = scope as s0.i_2
                val registry = state as s0.e_2
                val key = value as kotlin.String
                val inputs = context as Array<Any?>
                // The saved entry is re-registered only when the registry or the key changed.
                var outdated = false
                if (holder.b !== registry) {
                    holder.b = registry
                    outdated = true
                }
                if (holder.c != key) {
                    holder.c = key
                    outdated = true
                }
                // The saver, the save value and the inputs are refreshed on every call, whether or
                // not anything is outdated.
                holder.a = saver
                holder.d = otherState
                holder.e = inputs
                val entry = holder.f
                // For example, if the key changes from "a" to "b" while holder.f is set, then g()
                // runs on the entry, f is cleared and holder.b() is called. If only the saver
                // changed, none of this runs.
                if (entry != null && outdated) {
                    (entry as p0.k_2).g()
                    holder.f = null
                    holder.b()
                }
            }
        }
    }
}
