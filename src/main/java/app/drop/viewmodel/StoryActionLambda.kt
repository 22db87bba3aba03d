/*
 * Packs many unrelated zero-argument actions into one class: kind selects a branch on invoke, and
 * target and arg are cast to whatever that branch expects, so a mismatched pairing throws
 * ClassCastException only when invoked. Story branches start a story, share a link, open a
 * character, forward an entry or purchase and restart a search, while the others launch
 * coroutines, assign fields or walk internal tables. Most branches return Unit, kinds 11 and 12
 * return true, and kinds 7, 8, 15 and the else branch return a computed value.
 */
package app.drop.viewmodel

import A0.w_2
import M.I_2
import X.I0_2
import X.K0_2
import X.P0_2
import X.n0_2
import X.o0_2
import X.p0_2
import android.content.Context
import android.content.Intent
import app.story2.Analytics
import app.story2.AnalyticsEvent
import app.analytics.AnalyticsSource
import app.story2.AnalyticsTracker
import app.story.StoryEntry
import app.story5.StoryViewModel
import app.ui.story2.StoryComposables
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import e0.b2_2
import e0.c2_2
import e0.j1_2
import e0.k3_2
import f0.y_2
import h0.W_2
import h0.r0_2
import h0.x_2
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import t.L_2
import y.Q_2

class StoryActionLambda(val kind: Int, val target: Any?, val arg: Any?) : Function0<Any> {

    /**
     * Fixes kind 9 with scope as target and block as arg, the order in which that branch casts
     * them.
     */
    constructor(scope: CoroutineScope, block: Function1<*, *>) : this(9, scope, block)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Kinds with no branch of their own, such as negatives or values above 17, reach the final
        // else.
        return when (kind) {
            6 -> {
                // start the story with its first character
                val story = target as DreamStory
                val onStart = arg as Function2<Any?, Any?, Any?>
                // With no characters nothing is logged and onStart is never called. Otherwise the
                // logged name is displayName, or name when displayName is blank, and onStart
                // receives the story id and then the character id.
                val firstChar = story.characters.firstOrNull()
                if (firstChar != null) {
                    AnalyticsTracker.logStoryStart(
                        AnalyticsSource.STORY_DETAIL,
                        story.title,
                        firstChar.displayName.ifBlank { firstChar.name }
                    )
                    onStart.invoke(story.storyId, firstChar.characterId)
                }
                Unit
            }
            5 -> {
                // share a link to the story
                val ctx = target as Context
                val story = arg as DreamStory
                val storyId = story.storyId
                val languageTag = java.util.Locale.getDefault().toLanguageTag()
                // A blank tag falls back to en, which matches no case below; lowercasing with
                // Locale.US keeps the result independent of the device's casing rules.
                val lang = languageTag.takeUnless { it.isBlank() }?.lowercase(Locale.US) ?: "en"
                // Example: zh-Hant-TW lowercases to zh-hant-tw and maps to zh-TW, giving baseUrl +
                // zh-TW/story/. en-US maps to null and gets baseUrl + story/, and a bare zh
                // matches neither Chinese case.
                val urlLanguage = when {
                    lang.startsWith("ja") -> "ja"
                    lang.startsWith("ko") -> "ko"
                    lang.startsWith("zh-cn") || lang.startsWith("zh-hans") -> "zh-CN"
                    lang.startsWith("zh-tw") || lang.startsWith("zh-hant") -> "zh-TW"
                    else -> null
                }
                val baseUrl = "https://share-site.example/"
                val prefix = urlLanguage?.let { baseUrl + it + "/story/" } ?: "${baseUrl}story/"
                val fullUrl = prefix + storyId
                // A blank title shares the URL alone; otherwise the title and the URL are joined
                // by a newline.
                val shareText = if (story.title.isBlank()) fullUrl else "${story.title}\n$fullUrl"
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // Context that is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val chooserTitle = ctx.getString(R.string.story_action_share)
                ctx.startActivity(Intent.createChooser(shareIntent, chooserTitle))
                Analytics.trackStoryEvent(
                    storyId,
                    story.uid,
                    AnalyticsEvent.Share
                )
                Unit
            }
            4 -> {
                val lambda = target as Function2<Any?, Any?, Any?>
                val characterItem = arg as StoryCharacter
                val storyId = characterItem.storyIds.firstOrNull()
                lambda.invoke(characterItem.characterId, storyId)
                Unit
            }
            3 -> {
                // clear the query and search again
                val storeAppVM = target as StoryViewModel
                val searchBarState = arg as w_2
                // The query is emptied before startSearch, so the search runs on an empty query,
                // and w_2.a runs on the search bar state only after both.
                storeAppVM.updateQuery("")
                storeAppVM.startSearch()
                w_2.a(searchBarState)
                Unit
            }
            2 -> {
                val searchBarState = target as A0.m
                val storeAppVM = arg as StoryViewModel
                A0.m.a(searchBarState)
                storeAppVM.startSearch()
                Unit
            }
            1 -> {
                val handler = target as Function1<StoryEntry, Unit>
                val event = arg as StoryEntry
                handler.invoke(event)
                Unit
            }
            0 -> {
                val onConfirm = target as Function1<PendingPurchaseInfo, Unit>
                val purchase = arg as PendingPurchaseInfo
                onConfirm.invoke(purchase)
                Unit
            }
            9 -> {
                (target as CoroutineScope).launch(
                    block = P0_2(arg as Function1<*, *>, null) as (suspend CoroutineScope.() -> Unit)
                )
                Unit
            }
            10 -> {
                (target as e.h_2).c = arg as Function0<Unit>
                Unit
            }
            11 -> {
                val scope = target as b2_2
                val cor = arg as CoroutineScope
                val allowed = scope.c.d.invoke(c2_2.PartiallyExpanded) as Boolean
                // The coroutine is launched only when the check with c2_2.PartiallyExpanded
                // returns true, yet true is returned either way; kind 12 below launches
                // unconditionally and also returns true.
                if (allowed) {
                    cor.launch(block = j1_2(scope, null) as (suspend CoroutineScope.() -> Unit))
                }
                true
            }
            12 -> {
                val scope = target as CoroutineScope
                val cor = arg as k3_2
                scope.launch(block = y_2(cor, null) as (suspend CoroutineScope.() -> Unit))
                true
            }
            13 -> {
                val scope = target as d6.c_2
                val cor = arg as r0_2
                val countIsZero = (scope.b as p0.a_2).get() == 0
                if (countIsZero) {
                    cor.invoke()
                }
                Unit
            }
            14 -> {
                // pass every element of the set to cor.A
                val scope = target as L_2
                val cor = arg as x_2
                val elements = scope.b
                val metadata = scope.a
                // Each metadata Long covers a group of eight slots, and groups run from 0 to size
                // - 2, so an array of size 0 or 1 returns Unit without scanning.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var word = metadata[group]
                        // Only a group whose word fails this equality against the constant is
                        // scanned slot by slot; a group that matches it is skipped whole.
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            // slotCount is 8 before lastGroup and 7 at it. With lastGroup = 2,
                            // group 0 gives (0 - 2).inv() = 1 and 1 ushr 31 = 0, so 8; group 2
                            // gives 0.inv() = -1, which ushr 31 gives 1, so 7.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A slot is passed on when its low byte is below 128, that is,
                                // when its top bit is clear. Shifting by 8 brings the next byte
                                // down, and slot s of group g reads elements[g * 8 + s], so group
                                // 2 slot 3 reads elements[19].
                                if ((word and 0xffL) < 128L) {
                                    cor.A(elements[(group shl 3) + slot])
                                }
                                word = word shr 8
                            }
                            // Only lastGroup has fewer than eight slots, so this return ends the
                            // walk just as the lastGroup check would.
                            if (slotCount != 8) return Unit
                        }
                        if (group == lastGroup) return Unit
                        group++
                    }
                }
                Unit
            }
            7 -> {
                val scope0 = target as n0_2
                val sizeState = arg as W_2<*>
                val packedSize = (sizeState.value as r1.l).a
                // bits of an unspecified offset (both coordinates NaN)
                var offsetBits = 9205357640488583168L
                val selection = scope0.f()
                if (selection != null) {
                    val handle = scope0.e()
                    // The switch map turns the handle's ordinal into a branch number. Without a
                    // selection, or with a null handle, offsetBits stays the unspecified value.
                    val branch = if (handle == null) -1 else o0_2.`$SwitchMap$M$I_2`[handle.ordinal]
                    if (branch != -1) {
                        // Branch 1 offsets from selection.a and branch 2 from selection.b, both
                        // through p0_2.r with packedSize. Branch 3 throws the cursor exception,
                        // and any other number throws D3.g_2().
                        if (branch != 1) {
                            if (branch != 2) {
                                if (branch != 3) throw D3.g_2()
                                throw IllegalStateException("SelectionContainer does not support cursor")
                            }
                            offsetBits = p0_2.r(scope0, packedSize, selection.b)
                        } else {
                            offsetBits = p0_2.r(scope0, packedSize, selection.a)
                        }
                    }
                }
                B0.b_2(offsetBits)
            }
            8 -> {
                val scope0 = target as I0_2
                val sizeState = arg as W_2<*>
                val packedSize = (sizeState.value as r1.l).a
                // bits of an unspecified offset (both coordinates NaN)
                var offsetBits = 9205357640488583168L
                val dragPosition = scope0.i()
                if (dragPosition != null) {
                    val position = dragPosition.a
                    val text = scope0.m()
                    // A missing drag position, null text or an empty text.b all return the
                    // unspecified bits.
                    if (text != null && text.b.length != 0) {
                        val handle = scope0.r.value as I_2?
                        val branch = if (handle == null) -1 else K0_2.`$SwitchMap$M$I_2`[handle.ordinal]
                        if (branch != -1) {
                            val bits: Long
                            // Branches 1 and 2 take the upper 32 bits of scope0.n().b and branch 3
                            // takes the lower 32, so for (5 shl 32) or 9 that is 5 versus 9.
                            if (branch != 1 && branch != 2) {
                                if (branch != 3) throw D3.g_2()
                                bits = scope0.n().b and 0xffffffffL
                            } else {
                                bits = scope0.n().b shr 32
                            }
                            val offset = bits.toInt()
                            val fieldState = scope0.d
                            if (fieldState != null) {
                                val layout = fieldState.d()
                                if (layout != null) {
                                    val fieldState1 = scope0.d
                                    if (fieldState1 != null) {
                                        val layoutText = fieldState1.a.a
                                        if (layoutText != null) {
                                            val transformed = StoryComposables.coerceInInt(
                                                scope0.b.r(offset), 0, layoutText.b.length
                                            )
                                            val x = Float.fromBits((layout.d(position) shr 32).toInt())
                                            val result = layout.a
                                            val paragraph = result.b
                                            val line = paragraph.d(transformed)
                                            val lineLeft = result.e(line)
                                            val lineRight = result.f(line)
                                            // Taking the min and max of lineLeft and lineRight
                                            // lets the clamp work whichever is larger: left 80 and
                                            // right 20 clamp x into 20..80.
                                            val clampedX = StoryComposables.coerceInFloat(
                                                x, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight)
                                            )
                                            // The offset is set only when r1.l.a(packedSize, 0L)
                                            // is true, or when x lies within half the upper 32
                                            // bits of packedSize (integer division) of clampedX.
                                            // With 100 there, x = 130 against clampedX = 70
                                            // differs by 60, which is over 50, so the bits stay
                                            // unspecified.
                                            if (r1.l.a(packedSize, 0L)
                                                || !(Math.abs(x - clampedX) > (packedSize shr 32).toInt() / 2)
                                            ) {
                                                val lineTop = paragraph.f(line)
                                                // centerY lies midway between paragraph.f(line) and
                                                // paragraph.b(line): 10 and 30 give (30 - 10) / 2 +
                                                // 10 = 20.
                                                val centerY = (paragraph.b(line) - lineTop) / 2 + lineTop
                                                // The raw float bits of clampedX fill the upper half
                                                // and those of centerY the lower half, masked with
                                                // 0xffffffff so a negative int cannot sign-extend
                                                // over the x half.
                                                offsetBits = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                B0.b_2(offsetBits)
            }
            15 -> {
                // find the group or slot holding arg and build the path to it
                val composer = (target as u0.d_2).a
                val slotTable = composer.c
                val reader = slotTable.i()
                var location: u0.i_2? = null
                var group = 0
                try {
                    // Groups are scanned in order up to slotTable.b and the scan stops at the
                    // first identity match of arg, taken directly or as the a of an h0.B0_2, on a
                    // group key or a slot value. An equal but distinct object does not match.
                    search@ while (group < slotTable.b) {
                        if (reader.l(group)) {
                            val key = reader.n(group)
                            if (key === arg || (key as? h0.B0_2)?.a === arg) {
                                location = u0.i_2(group, null)
                                break
                            }
                        }
                        val groups = reader.b
                        val slotStart = h0.K0_2.c(groups, group)
                        val nextGroup = group + 1
                        // A group's slots run from slotStart to the next group's entry at
                        // groups[nextGroup * 5 + 4], which is groups[24] after group 3, or to
                        // reader.e for the last group.
                        val slotCount =
                            (if (nextGroup < reader.c) groups[nextGroup * 5 + 4] else reader.e) - slotStart
                        var slot = 0
                        while (slot < slotCount) {
                            val value = reader.h(group, slot)
                            if (value === arg || (value as? h0.B0_2)?.a === arg) {
                                location = u0.i_2(group, slot)
                                break@search
                            }
                            slot++
                        }
                        group = nextGroup
                    }
                } finally {
                    // reader.c() sits in finally, so it runs even when the scan throws.
                    reader.c()
                }
                // A found location becomes a path through e.f_2.s on a second reader and is
                // appended after the items of composer.J(); no match gives an empty list.
                val list: List<Any?> = if (location != null) {
                    val reader1 = slotTable.i()
                    val found = try {
                        e.f_2.s(reader1, location.a, location.b)
                    } finally {
                        reader1.c()
                    }
                    (composer.J() as Iterable<Any?>) + found
                } else {
                    emptyList()
                }
                u0.a_2(list)
            }
            16 -> {
                (target as N8.g_2<Any?>).d(arg)
                Unit
            }
            17 -> {
                val node = target as y.w_2
                val layoutScope = arg as U0.J_2
                node.N = node.I.a(layoutScope.a.d(), layoutScope.layoutDirection, layoutScope)
                Unit
            }
            else -> {
                (target as kotlin.jvm.internal.x_2<Any?>).a = U0.l.h(arg as Q_2, S0.d0_2.a)
                Unit
            }
        }
    }
}
