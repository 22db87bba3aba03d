/*
 * Routes a single-argument call to one of many behaviours chosen by kind. Each branch casts its
 * argument to the type it expects, so passing the wrong type for a kind throws ClassCastException.
 * Branches parse JSON responses, read ids, compute text-editing offsets around a cursor, list
 * text-processing activities, build transitions or draw a gradient stroke. Branches that only
 * accept their argument return Unit, and kind is the only state.
 */
package app.story2

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.foundation.text.KeyboardActionScope
import com.obneren.mimel.core.models.api.GenerateInitialSceneResponse
import com.obneren.mimel.core.models.api.GenerateSuggestionsResponse
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession
import org.json.JSONObject

/**
 * kind is fixed at construction and picks the branch on every call; any value not listed falls to
 * the last branch.
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as JSONObject).let { GenerateInitialSceneResponse.fromJson(it) }
        1 -> (value as JSONObject).let { GenerateSuggestionsResponse.fromJson(it) }
        // Returns the text of capture group 1, or null when the match has no such group.
        2 -> (value as MatchResult).groupValues.getOrNull(1)
        // Masking to unsigned first makes a byte of -1 print as "ff" rather than a sign-extended
        // value.
        3 -> "%02x".format((value as Byte).toInt() and 0xFF)
        4 -> (value as StoryCharacter).characterId
        5 -> {
            value as KeyboardActionScope
            Unit
        }
        6 -> (value as DreamStory).storyId
        7 -> (value as s8.g_2) as? L8.x_2
        8 -> {
            value as f1.J_2
            Unit
        }
        9 -> (value as Long).toLong()
        10 -> {
            value as k1.v_2
            Unit
        }
        11 -> {
            // Deletes back to the previous character boundary before the cursor
            val state = value as X.y0_2
            val text = state.g.b
            // The cursor is the low 32 bits of state.f, read as an unsigned int.
            val cursor = (state.f and 0xffffffffL).toInt()
            val previousOffset = if (cursor > 0) {
                val breaker = M.S_2.s()
                if (breaker == null) {
                    // Without a breaker it steps back one code point, so a surrogate pair counts
                    // as one character.
                    Character.offsetByCodePoints(text, cursor, -1)
                } else {
                    val offset = breaker.b(text, cursor - 1)
                    // A negative result from the breaker also falls back to the one-code-point
                    // step.
                    if (offset < 0) Character.offsetByCodePoints(text, cursor, -1) else offset
                }
            } else {
                -1
            }
            if (previousOffset != -1) {
                // The first argument is the distance behind the cursor; for example, cursor 5 and
                // previous offset 3 give 2.
                k1.e_2((state.f and 0xffffffffL).toInt() - previousOffset, 0)
            } else {
                null
            }
        }
        12 -> {
            // Deletes forward to the next character boundary after the cursor
            val state = value as X.y0_2
            val text = state.g.b
            val nextOffset = M.S_2.o((state.f and 0xffffffffL).toInt(), text)
            // A result of -1 means there is no later boundary, so the branch returns null.
            if (nextOffset != -1) {
                k1.e_2(0, nextOffset - (state.f and 0xffffffffL).toInt())
            } else {
                null
            }
        }
        13 -> {
            val state = value as X.y0_2
            // Cases 13 to 16 share one shape. A null offset gives null. A backward offset goes in
            // the first argument as cursor minus offset, and a forward one goes in the second as
            // offset minus cursor.
            val offset = state.e()
            if (offset != null) {
                k1.e_2((state.f and 0xffffffffL).toInt() - offset.toInt(), 0)
            } else {
                null
            }
        }
        14 -> {
            val state = value as X.y0_2
            val offset = state.d()
            if (offset != null) {
                k1.e_2(0, offset.toInt() - (state.f and 0xffffffffL).toInt())
            } else {
                null
            }
        }
        15 -> {
            val state = value as X.y0_2
            val offset = state.c()
            if (offset != null) {
                k1.e_2((state.f and 0xffffffffL).toInt() - offset.toInt(), 0)
            } else {
                null
            }
        }
        16 -> {
            val state = value as X.y0_2
            val offset = state.b()
            if (offset != null) {
                k1.e_2(0, offset.toInt() - (state.f and 0xffffffffL).toInt())
            } else {
                null
            }
        }
        17 -> {
            val list = value as List<*>
            // list[0] must be a Float and list[1] a Boolean, and true selects Vertical.
            val orientation = if (list[1] as Boolean) A.N0_2.Vertical else A.N0_2.Horizontal
            val offset = list[0] as Float
            M.u0_2(orientation, offset)
        }
        // Integer division truncates toward zero, so 7 gives -3 and -7 gives 3.
        18 -> -(value as Int) / 2
        19 -> -(value as Int) / 2
        20 -> {
            // Activities that handle PROCESS_TEXT and may be launched from this app
            val context = value as Context
            val list = context.packageManager.queryIntentActivities(
                Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0
            )
            val result = ArrayList<ResolveInfo>(list.size)
            for (i in 0 until list.size) {
                val info = list[i]
                // The app's own activities are kept without checks. Others must be exported, and
                // if they declare a permission, this app must hold it, since 0 is
                // PERMISSION_GRANTED.
                if (context.packageName != info.activityInfo.packageName) {
                    val activityInfo: ActivityInfo = info.activityInfo
                    if (!activityInfo.exported) {
                        continue
                    }
                    val permission = activityInfo.permission
                    if (permission != null && context.checkSelfPermission(permission) != 0) {
                        continue
                    }
                }
                result.add(info)
            }
            result
        }
        21 -> {
            value as v.r_2
            val easing = w.z_2.a
            // Enter and exit are built from identical parameters and the same easing value.
            val enter = v.O_2.b(w.d_2.r(300, 0, easing, 2), 2)
            val exit = v.O_2.c(w.d_2.r(300, 0, easing, 2), 2)
            v.E_2(enter, exit, 0.0f, 12)
        }
        22 -> {
            // Gradient along a fixed angle through the center, reaching half the diagonal each way
            val scope = value as z0.c_2
            // size packs the width as float bits in the high 32 bits and the height in the low 32;
            // start and end below are packed the same way.
            val size = scope.a.d()
            val angle = Math.toRadians(109.87034)
            val dirX = Math.sin(angle).toFloat()
            val dirY = (-Math.cos(angle)).toFloat()
            val width = Float.fromBits((size shr 32).toInt())
            val height = Float.fromBits((size and 0xffffffffL).toInt())
            // With width 300 and height 400 the diagonal is 500, so the radius is 250 and both
            // ends lie 250 from the center at (150, 200).
            val radius = Math.hypot(width.toDouble(), height.toDouble()).toFloat() / 2.0f
            val centerX = width / 2.0f
            val centerY = height / 2.0f
            val offsetX = dirX * radius
            val offsetY = dirY * radius
            val start = ((centerX - offsetX).toRawBits().toLong() shl 32) or
                ((centerY - offsetY).toRawBits().toLong() and 0xffffffffL)
            val end = ((centerX + offsetX).toRawBits().toLong() shl 32) or
                ((centerY + offsetY).toRawBits().toLong() and 0xffffffffL)
            val colors = listOf(C0.q_2(C0.x_2.d(4286482943L)), C0.q_2(C0.x_2.d(4292708351L)))
            val brush = C0.B(colors, null, start, end)
            val strokeWidth = scope.b() * 12
            scope.a(v.N_2(P7.d_2(brush, strokeWidth, 0), 3))
        }
        23 -> (value as StoryCharacter).characterId
        24 -> (value as GameSession).sessionId
        25 -> {
            value as KeyboardActionScope
            Unit
        }
        26 -> {
            val scope = value as C0.I_2
            if (scope.E != 1) {
                // The flag bit is set only when E changes to 1, so repeated calls leave a
                // unchanged.
                scope.a = scope.a or 0x8000
                scope.E = 1
            }
            Unit
        }
        27 -> {
            value as H.t_2
            H.b_2(k6.b_2.y(H.t_2.b))
        }
        28 -> {
            value as List<*>
            Unit
        }
        else -> {
            value as k1.i_2
            Unit
        }
    }
}
