/*
 * Packs several unrelated callbacks into one class. The integer kind picks a branch, and that
 * branch casts the five captured arguments and the single parameter to the types it needs. Kind 0
 * folds queued scroll deltas into the running snapshot of a scroll animation. Kind 1 routes
 * streamed chat events to five handlers. Kind 2 registers transcript entries and a footer on a
 * scope, and kind 3 draws a vertical stroke at a caret position. Kind 4 saves a chosen age to the
 * user profile once, kind 5 copies values into a scope, and every other kind assigns a query
 * result to a controller.
 */
package app.story

import android.content.Context
import android.graphics.Paint
import app.story2.AnalyticsTracker
import app.story2.ChatLambda
import app.story2.ChatState
import app.story2.ChatStreamState
import app.story.DragEvent
import app.story2.DragKind
import app.story2.ErrorKind
import app.story2.UserSession
import app.story3.DreamStoryViewModel
import app.story3.StoryCallbackLambda
import app.story3.StoryComposables
import app.story3.StoryLambda
import app.story3.TranscriptItemContent
import app.story3.TranscriptLambda
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.api.SendMessageResponse
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.floor

/**
 * One-argument lambda whose body is chosen by [kind]; the five captured values
 * are interpreted differently for each kind.
 */
class MultiActionLambda(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * No branch checks its casts, so pairing a kind with arguments of other types throws
     * ClassCastException when the lambda is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kind 0 returns true only when the channel held pending deltas. The parameter is the
            // animation's current value, which is compared with the recomputed target.
            0 -> {
                val env = arg1 as ScrollController
                val state = arg2 as Ref.ObjectRef<ScrollSnapshot>
                val offsetRef = arg3 as Ref.FloatRef
                val spec = arg4 as FlingController
                val changed = arg5 as Ref.BooleanRef
                val value = p1 as Float
                // drainDeltas gives null when nothing is queued. In that case nothing is updated
                // and false is returned.
                val decay = ScrollController.drainDeltas(env.deltaChannel)
                if (decay != null) {
                    env.trackDelta(decay)
                    val merged = state.element.plus(decay)
                    state.element = merged
                    // The merged offset is direction-adjusted and projected onto the scroll axis,
                    // and the result becomes the new animation target.
                    offsetRef.element = spec.axisValue(spec.adjustDirection(merged.offset))
                    // ScrollAnimationCoroutine passes its loop flag as arg5. A non-negligible move
                    // of the target therefore makes that coroutine run another iteration.
                    changed.element = !ScrollDeltas.isNegligible(offsetRef.element - value)
                }
                decay != null
            }
            // Kind 1 dispatches one stream event by its kind. NARRATION and CUE events lacking a
            // key or text are dropped. Plain chat text is forwarded to the cue handler under the
            // key "narration".
            1 -> {
                val onBegin = arg1 as () -> Any?
                val onNarration = arg2 as (Any?, Any?) -> Any?
                val onCue = arg3 as (Any?, Any?) -> Any?
                val onDone = arg4 as (Any?) -> Any?
                val onError = arg5 as (Any?) -> Any?
                val event = p1 as DragEvent
                val key = event.key
                val initiator = event.text
                when (event.kind) {
                    DragKind.START -> onBegin.invoke()
                    DragKind.NARRATION -> if (key != null && initiator != null) onNarration(key, initiator)
                    DragKind.CUE -> if (key != null && initiator != null) onCue(key, initiator)
                    DragKind.CHAT_TEXT -> if (initiator != null) onCue("narration", initiator)
                    DragKind.DONE -> {
                        // Both terminal events clear ChatStreamState.pending before notifying. A
                        // DONE event without a response clears it but does not call onDone.
                        ChatStreamState.pending = null
                        val response: SendMessageResponse? = event.response
                        if (response != null) {
                            onDone.invoke(response)
                        }
                    }
                    DragKind.FAIL -> {
                        ChatStreamState.pending = null
                        // Every failure is reported as a network error that carries the event's
                        // error value.
                        onError.invoke(ChatState(ErrorKind.NETWORK_ERROR, event.error))
                    }
                }
                Unit
            }
            // Kind 2 hands the scope the transcript size, key and content-type functions built
            // over the same list, and the composed item content. It then adds
            // StoryComposables.footer as a further entry.
            2 -> {
                val transcript = arg1 as List<*>
                val doneKey = arg2 as (Any?) -> Any?
                val chatVm = arg3 as DreamStoryViewModel
                val ctx = arg4 as Context
                val inlineError = arg5 as h0.W_2
                val scope = p1 as G.j_2
                val itemKey = ChatLambda(6)
                val count = transcript.size
                val keyOf = I3.e_2(3, itemKey, transcript)
                val contentTypeOf = TranscriptLambda(1, transcript)
                val itemContent = TranscriptItemContent(transcript, doneKey, chatVm, ctx, inlineError)
                scope.q(count, keyOf, contentTypeOf, p0.d_2(itemContent, true, 802480018))
                G.j_2.p(scope, StoryComposables.footer, 3)
                Unit
            }
            // Kind 3 draws only while the value read into color is non-zero. The line runs at one
            // x from the caret box's b edge down to its d edge.
            3 -> {
                val cursorState = arg1 as V.l
                val offsetMapping = arg2 as k1.o_2
                val textValue = arg3 as k1.v_2
                val textState = arg4 as M.W_2
                val brush = arg5 as C0.N_2
                val scope = p1 as U0.J_2
                scope.a()
                val canvas = scope.a
                val color = cursorState.c.g()
                if (color != 0.0f) {
                    val selection = textValue.b
                    // The selection is a packed Long. Shifting right by 32 keeps its upper half,
                    // which offsetMapping turns into a transformed offset.
                    val transformed = offsetMapping.r((selection shr 32).toInt())
                    val layout = textState.d()
                    val cursorRect = if (layout != null) {
                        layout.a.c(transformed)
                    } else {
                        // Without a layout the caret box is all zeros, so the line collapses to
                        // zero height at the left side.
                        B0.c_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The thickness is floored to whole pixels and raised to at least 1, so 2.7
                    // becomes 2 and 0.4 becomes 1.
                    var thickness = floor(scope.f0(M.i0_2.a))
                    if (thickness < 1.0f) {
                        thickness = 1.0f
                    }
                    val start = cursorRect.a
                    var halfWidth = thickness / 2
                    var candidate = start + halfWidth
                    // The canvas width is taken from the upper 32 bits of the packed size. The
                    // line centre is then kept at least half a thickness inside both edges.
                    val maxStart = Float.fromBits((canvas.d() shr 32).toInt()) - halfWidth
                    if (candidate > maxStart) {
                        candidate = maxStart
                    }
                    // halfWidth now holds the clamped centre. With thickness 2 and width 100, a
                    // start of 100 gives a candidate of 101, which is clamped to 99. A start of -5
                    // gives -4, so the centre stays at 1.
                    if (!(candidate < halfWidth)) {
                        halfWidth = candidate
                    }
                    // Odd stroke widths are centred on a half pixel, even ones on a whole pixel.
                    val lineX = if (thickness.toInt() % 2 == 1) {
                        floor(halfWidth) + 0.5f
                    } else {
                        Math.rint(halfWidth.toDouble()).toFloat()
                    }
                    val alignedY = cursorRect.b
                    // Each end point packs x into the upper 32 bits and y into the lower 32 bits
                    // of a Long, the same layout as the packed values read above.
                    val top = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(alignedY).toLong() and 0xffffffffL)
                    val deadlineY = cursorRect.d
                    val bottom = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(deadlineY).toLong() and 0xffffffffL)
                    val density = canvas.a.c
                    var stroke = canvas.d
                    // The stroke is created once and cached on the canvas, then brought back to
                    // the wanted settings on every draw.
                    if (stroke == null) {
                        stroke = C0.x_2.g()
                        stroke.p(1)
                        canvas.d = stroke
                    }
                    brush.a(color, canvas.d(), stroke)
                    val androidPaint = stroke.b as Paint
                    // Each setting is written only when the underlying android Paint differs from
                    // the wanted value, so unchanged properties cause no setter call.
                    if (stroke.d != null) {
                        stroke.j(null)
                    }
                    if (stroke.a != 3) {
                        stroke.h(3)
                    }
                    if (androidPaint.strokeWidth != thickness) {
                        stroke.o(thickness)
                    }
                    if (androidPaint.strokeMiter != 4.0f) {
                        (stroke.b as Paint).strokeMiter = 4.0f
                    }
                    if (stroke.c() != 0) {
                        stroke.m(0)
                    }
                    if (stroke.d() != 0) {
                        stroke.n(0)
                    }
                    if (!androidPaint.isFilterBitmap) {
                        stroke.k(1)
                    }
                    density.g(top, bottom, stroke)
                }
                Unit
            }
            // Kind 4 acts only while loaded is false, and it sets loaded to true after starting
            // the update, so later calls do nothing.
            4 -> {
                val loaded = arg1 as h0.W_2
                val sub = arg2 as h0.W_2
                val user = arg3 as h0.W_2
                val pending = arg4 as h0.W_2
                val inRequest = arg5 as h0.W_2
                val userAge = p1 as Int
                if (!(loaded.value as Boolean)) {
                    sub.value = userAge
                    val saved = user.value as UserProfile?
                    val done = StoryLambda(pending, loaded, 18)
                    val fail = StoryCallbackLambda(inRequest, loaded, 6)
                    // With no stored user, the failure callback fires immediately with "Missing
                    // user". loaded still becomes true in this case.
                    if (saved == null) {
                        fail.invoke("Missing user")
                    } else {
                        // The copy replaces the age, the age range bucket from AnalyticsTracker
                        // and the creation date, which is set to now. All other profile fields are
                        // kept.
                        val updated = saved.copy(
                            ageRange = AnalyticsTracker.getAgeRange(userAge),
                            createdAt = Date(),
                            age = userAge
                        )
                        // UserSession.update gets one callback that wraps the updated profile
                        // together with both the success and failure lambdas.
                        UserSession.update(updated, CallbackLambda(updated, done, fail, 10))
                    }
                    loaded.value = true
                }
                Unit
            }
            // Kind 5 copies the captured values into fields of the scope. The last three fields
            // come from initialOffset.a and are null when it is null.
            5 -> {
                val controller = arg1 as k1.v_2
                val initialOffset = arg2 as V.e_2
                val state = arg3 as k1.j_2
                val onProgress = arg4 as CallbackLambda
                val onFrame = arg5 as (Any?) -> Any?
                val scope = p1 as V.y_2
                val node = initialOffset.a
                scope.h = controller
                scope.i = state
                scope.c = onProgress
                scope.d = onFrame
                scope.e_3 = node?.G
                scope.f = node?.H
                scope.g = if (node != null) U0.l.h(node, V0.k0_2.s) as V0.P0_2 else null
                Unit
            }
            else -> {
                // Any kind above 5, and any negative kind, lands here. The result of query.c,
                // built from prefix, key and a wrapper around scope, is stored on controller.a.
                // The value of the final call is returned.
                val controller = arg1 as e.a_2
                val query = arg2 as d.i_2
                val prefix = arg3 as String
                val key = arg4 as e7.q_2
                val scope = arg5 as h0.W_2
                controller.a = query.c(prefix, key, G7.E_2(scope, 22))
                I.x_2(controller, 9)
            }
        }
    }
}
