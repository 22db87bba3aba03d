/*
 * Bundles many no-argument callbacks into one class. Each instance keeps an integer kind and three
 * captured values, and `invoke` branches on kind, casts the captured values to what that branch
 * expects and runs it. The four-argument constructor picks any kind, while the composer
 * constructor always gives kind 20. Branches cover story-editor block changes, opening stories for
 * characters, leaving a game session, form submission, sheet and visibility toggles, and
 * bookkeeping on composer, reader and lock objects. Kinds 1, 2, 10, 18 and 21 return a computed
 * value, and the others return Unit or throw.
 */
package app.story

import A.d_2
import A.h_2
import A.m
import A.s2_2
import characters.CharacterDetailState
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession
import controllers.FormController
import e0.k3_2
import editor.BlockType
import editor.EditorDefaults
import editor.EditorStates
import editor.StoryBlock
import editor.StoryEditor
import events.EntryPoint
import events.EventLogger
import forms.SubmitTask
import forms.SubmitTextTask
import app.story4.GameUiState
import game.GameViewModel
import game.SessionTask
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import profile.ProfileForm

class StoryTaskRunner : () -> Any? {
    /**
     * Values 0 to 21 each have their own branch in `invoke`, and any other value falls to the
     * counter-decrement branch.
     */
    val kind: Int
    /**
     * The captured values have no fixed type, so a kind paired with values of other types fails
     * with ClassCastException when `invoke` runs.
     */
    val capturedA: Any?
    val capturedB: Any?
    val capturedC: Any?

    constructor(composer: h0.q_2, changes: i0.a_2, context: h0.H0_2, state: h0.V_2) {
        kind = 20
        capturedA = composer
        capturedB = changes
        capturedC = context
    }

    constructor(capturedA: Any?, capturedB: Any?, capturedC: Any?, kind: Int) {
        this.kind = kind
        this.capturedA = capturedA
        this.capturedB = capturedB
        this.capturedC = capturedC
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val node = capturedA as m
                val animator = capturedB as s2_2
                val spec = capturedC as d_2
                val requests = node.J
                // Works from the end of `node.J`. Each pass reads the bounds of the last h_2 and
                // stops at the first one whose bounds are non-null and fail `m.P0`. Items with
                // null or passing bounds are taken via `l(c - 1)`, and their continuation is
                // resumed with Unit.
                while (true) {
                    val pending = requests.a as j0.e_2
                    var size = pending.c
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = (pending.a[size] as h_2).a.invoke() as B0.c_2?
                    if (if (bounds == null) false else !m.P0(node, bounds, 0L, 0L, 3)) {
                        break
                    }
                    val queue = requests.a as j0.e_2
                    (queue.l(queue.c - 1) as h_2).b.resumeWith(Result.success(Unit))
                }
                // `node.K` is cleared only once `node.I` yields non-null bounds that pass `m.P0`;
                // otherwise it stays set for a later run.
                if (node.K) {
                    val bounds = node.I.invoke() as B0.c_2?
                    if (bounds != null && m.P0(node, bounds, 0L, 0L, 3)) {
                        node.K = false
                    }
                }
                // `CharacterSessionContinuation` passes its stored size here, whereas this end
                // callback always uses 0L.
                animator.e = m.O0(node, spec, 0L)
                return Unit
            }
            1 -> {
                val itemProvider = capturedA as h0.D_2
                val lazyState = capturedB as G.B
                val scope = capturedC as G.d_2
                val value = itemProvider.value as G.j_2
                val range = lazyState.e.f.value as G8.g_2
                val keyIndexMap = I.e0_2(range, value)
                return G.m(lazyState, value, scope, keyIndexMap)
            }
            2 -> {
                val responder = capturedA as J.j_2
                val bounds = J.j_2.O0(responder, capturedB as U0.h0_2, capturedC as A0.D_2)
                var result: Any? = null
                // The result stays null when `J.j_2.O0` finds no bounds. When `node.L` equals 0L,
                // the message is reported, but the computation still goes on.
                if (bounds != null) {
                    val node = responder.F
                    if (r1.l.a(node.L, 0L)) {
                        D.b_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flips the sign bits of both packed float components (0x8000000080000000).
                    result = bounds.j(node.R0(bounds, node.L, 0L) xor -0x7FFFFFFF80000000L)
                }
                return result
            }
            3 -> {
                val items = capturedA as ArrayList<*>
                val input = capturedB as h0.W_2
                val target = capturedC as h0.W_2
                EditorDefaults.presets
                val text = J8.j_2.H0(input.value as String).toString()
                // Only a non-empty result of `J8.j_2.H0` changes anything. In that case `target`
                // is rebuilt from the items and the text through `p8.l.Y` and `p8.l.c0` with 3,
                // and then the input is emptied.
                if (text.length > 0) {
                    target.value = p8.l.c0(p8.l.Y(items, text), 3)
                    input.value = ""
                }
                return Unit
            }
            4 -> {
                val characters = capturedA as List<*>
                val onChange = capturedB as (Any?) -> Any?
                val block = capturedC as StoryBlock
                // When `p8.l.O` gives null, the block keeps its own text and both character fields
                // become null, yet its type still becomes Character.
                val character = p8.l.O(characters) as StoryCharacter?
                val type = BlockType.Character
                val displayName = character?.displayName ?: block.text
                val characterId = character?.characterId
                val characterName = character?.displayName
                onChange(
                    block.copy(
                        type = type,
                        text = displayName,
                        characterId = characterId,
                        characterName = characterName,
                    )
                )
                return Unit
            }
            5 -> {
                val onChange = capturedA as (Any?) -> Any?
                val block = capturedB as StoryBlock
                val text = capturedC as String
                // This branch reverses kind 4: the block becomes narration with the captured text,
                // and both character fields are cleared.
                onChange(
                    block.copy(
                        type = BlockType.Narration,
                        text = text,
                        characterId = null,
                        characterName = null,
                    )
                )
                return Unit
            }
            6 -> {
                val blocks = capturedA as t0.p_2
                val block = capturedB as StoryBlock
                val selected = capturedC as h0.W_2
                blocks.remove(block)
                selected.value = null
                return Unit
            }
            7 -> {
                val editor = capturedA as StoryEditor
                val character = capturedB as StoryCharacter
                val selected = capturedC as h0.W_2
                editor.applyCharacter(character.characterId)
                selected.value = null
                return Unit
            }
            8 -> {
                val editor = capturedA as StoryEditor
                val onDone = capturedB as () -> Any?
                val visible = capturedC as h0.W_2
                // The editor is confirmed before visibility is set to false and `onDone` runs, so
                // `onDone` runs after both changes.
                editor.confirm()
                EditorStates.setVisible(visible, false)
                onDone()
                return Unit
            }
            9 -> {
                val onFirst = capturedA as () -> Any?
                val character = capturedB as StoryCharacter
                val onImage = capturedC as () -> Any?
                onFirst()
                val image = character.image
                // `onFirst` always runs. `onImage` runs only for a non-null image for which
                // `J8.j_2.p0` is false.
                if (image != null && !J8.j_2.p0(image)) {
                    onImage()
                }
                return Unit
            }
            10 -> {
                val first = capturedA as E.S0_2
                val density = capturedB as r1.c_2
                val second = capturedC as E.S0_2
                // Both values are measured with the same density and the larger is returned; for
                // example, 12 and 20 give 20.
                return Math.max(first.d(density), second.d(density))
            }
            11 -> {
                val viewModel = capturedA as GameViewModel
                val onExit = capturedB as () -> Any?
                val dialogShown = capturedC as h0.W_2
                val session = (viewModel.uiState.value as GameUiState).session
                // `SessionTask` is launched only when the UI state has a session with a non-null
                // `sessionId`. In every case the dialog is hidden and `onExit` is called.
                if (session != null) {
                    val sessionId = session.sessionId
                    if (sessionId != null) {
                        val scope = androidx.lifecycle.O_2.j(viewModel)
                        L8.N_2.a
                        L8.D_2.w(scope, S8.d_2.c, SessionTask(sessionId, null), 2)
                    }
                }
                dialogShown.value = false
                onExit()
                return Unit
            }
            12 -> {
                val form = capturedA as ProfileForm
                val year = capturedB as h0.W_2
                val confirmed = capturedC as h0.W_2
                val selected = form.selectedYear()
                // Falls back to 2000 when the form has no selected year, and then marks the choice
                // as confirmed.
                year.value = selected ?: 2000
                confirmed.value = true
                return Unit
            }
            13 -> {
                val scope = capturedA as L8.B
                val controller = capturedB as FormController
                val state = capturedC as h0.W_2
                L8.D_2.w(scope, null, SubmitTask(controller, state, null), 3)
                return Unit
            }
            14 -> {
                val scope = capturedA as L8.B
                val input: h0.a1_2 = capturedB as h0.W_2
                val state = capturedC as h0.W_2
                // Unlike kind 13, which hands the controller to `SubmitTask`, this branch passes
                // only the text from `J8.j_2.H0` of the input, together with the state.
                val text = J8.j_2.H0(input.value as String).toString()
                L8.D_2.w(scope, null, SubmitTextTask(text, state, null), 3)
                return Unit
            }
            15 -> {
                val character = capturedA as StoryCharacter
                val onOpen = capturedB as (Any?, Any?) -> Any?
                val story = p8.l.O(((capturedC as h0.W_2).value as CharacterDetailState).stories) as DreamStory?
                if (story != null) {
                    val source = EntryPoint.CHARACTER_DETAIL
                    val title = story.title
                    val displayName = character.displayName
                    // The logged name is `character.name` when `displayName` satisfies
                    // `J8.j_2.p0`, and the display name otherwise.
                    EventLogger.log(source, title, if (J8.j_2.p0(displayName)) character.name else displayName)
                    onOpen(story.storyId, character.characterId)
                }
                return Unit
            }
            16 -> {
                val session = capturedA as GameSession
                val onOpen = capturedB as (Any?, Any?) -> Any?
                val story = capturedC as DreamStory
                val lastInteractedCharacterId = session.lastInteractedCharacterId
                // Prefers the session's last interacted character, then the one `p8.l.O` picks
                // from the session story's characters. With neither, `onOpen` is not called, and
                // the captured story's id is what gets opened.
                val characterId: Any? = if (lastInteractedCharacterId == null) {
                    (p8.l.O(session.story.characters) as StoryCharacter?)?.characterId
                } else {
                    lastInteractedCharacterId
                }
                if (characterId != null) {
                    onOpen(story.storyId, characterId)
                }
                return Unit
            }
            17 -> {
                val onOpen = capturedA as (Any?, Any?) -> Any?
                val story = capturedB as DreamStory
                val character = capturedC as StoryCharacter
                // Opens the captured pair directly, with none of kind 16's fallback.
                onOpen(story.storyId, character.characterId)
                return Unit
            }
            18 -> {
                val sheetState = capturedA as e0.b2_2
                val scope = capturedB as L8.B
                val target = capturedC as e0.b2_2
                // `e0.i1_2` is launched on `target` only when `sheetState.c.d` accepts Expanded,
                // but the branch returns true either way.
                if (sheetState.c.d.invoke(e0.c2_2.Expanded) as Boolean) {
                    L8.D_2.w(scope, null, e0.i1_2(target, null), 3)
                }
                return true
            }
            19 -> {
                val state = capturedA as k3_2
                val scope = capturedB as L8.B
                val visible = capturedC as h0.W_2
                // Visibility is cleared only together with the launch, when `state.b()` is true.
                if (state.b()) {
                    L8.D_2.w(scope, null, f0.x_2(state, null), 3)
                    visible.value = false
                }
                return Unit
            }
            20 -> {
                val composer = capturedA as h0.q_2
                val changes = capturedB as i0.a_2
                val context = capturedC as h0.H0_2
                val writer = composer.M
                val savedChanges = writer.b
                // Swaps the composer state for the call and restores every part afterwards.
                try {
                    writer.b = changes
                    val savedContext = composer.G
                    val savedO = composer.o
                    val savedV = composer.v
                    // The nested finally blocks restore in reverse order: `writer.e` first, then
                    // G, o and v, then `writer.b`.
                    composer.o = null
                    composer.v = null
                    try {
                        composer.G = context
                        val savedFlag = writer.e
                        try {
                            writer.e = false
                            throw NullPointerException()
                        } finally {
                            writer.e = savedFlag
                        }
                    } finally {
                        composer.G = savedContext
                        composer.o = savedO
                        composer.v = savedV
                    }
                } finally {
                    writer.b = savedChanges
                }
            }
            21 -> {
                val anchor = capturedA as h0.a_2?
                val reader = capturedB as h0.L0_2
                val sourceInfo = capturedC as i0.K_2
                // With an anchor, the reader is moved by the anchor's position from `reader.c`
                // minus `t_3`. This happens before groups are read from `t_3`.
                if (anchor != null) {
                    reader.a(reader.c(anchor) - reader.t_3)
                }
                val groups = e.f_2.b(reader, null, reader.t_3, null)
                val lastGroup = p8.l.V(groups) as u0.b_2?
                val lastKey: Int? = lastGroup?.b
                var entries: List<*> = sourceInfo.d(lastKey)
                // When there is a last group key with entries, the entry from `p8.l.M` is rebuilt
                // as u0.b_2 with its a value and that key. It is then combined through `p8.l.X`
                // with the entries from `p8.l.K(entries, 1)`.
                if (lastKey != null && !entries.isEmpty()) {
                    val firstEntry = p8.l.M(entries) as u0.b_2
                    val rest = p8.l.K(entries, 1)
                    val firstValue = firstEntry.a
                    val replacement = g3.u_2.m(u0.b_2(firstValue, null, lastKey)) as Collection<*>
                    entries = p8.l.X(rest, replacement)
                }
                // The returned u0.a_2 holds the adjusted entries combined with the groups read
                // from the reader.
                val combined = p8.l.X(entries, groups as Collection<*>)
                return u0.a_2(combined)
            }
            else -> {
                val lock = capturedA as p0.b_2
                val owner = capturedB as M2.b_2
                val token = capturedC as Ref.IntRef
                // `lock.a()` is called before the loop, and `token.element` is the tag to match.
                // For example, with expected 2, a counter of (2 shl 27) + 5 becomes (2 shl 27) +
                // 4, while one tagged 3 is written back unchanged.
                lock.a()
                val counter: AtomicInteger = owner.d as p0.a_2
                val expected = token.element
                var current: Int
                // Decrements the counter only while its 4-bit tag (bits 27-30) matches.
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expected) current - 1 else current))
                return Unit
            }
        }
    }
}
