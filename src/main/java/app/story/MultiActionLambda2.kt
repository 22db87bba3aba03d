/*
 * Bundles many unrelated callbacks into one Function1 whose caseIndex picks the branch that invoke
 * runs. Each branch casts up to four captured values back to its own types. The secondary
 * constructors set the case and the order in which captured values are stored, so each branch
 * reads them from the slots its constructor filled. A wrong index or argument order shows up only
 * at run time as a failed cast. The branches cover fling frames, list size sums, story listeners,
 * session setup, result callbacks, lazy list content, bookkeeping of stored string sets, value
 * adjustment and per-frame transition timing.
 */
package app.story

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.data.collectionOf
import app.drop.viewmodel.DropPurchaseCoroutine
import app.drop.viewmodel.MissionsViewModel
import app.drop.viewmodel.StoreUiState
import app.dream.CollectionName
import app.dream.NotificationItemsContent
import app.lists.KeyForIndexLambda
import app.notification.ui.NotificationViewModel
import app.profile.ImageBytesLoader
import app.story3.CharacterSheet
import app.story3.DreamStoryContent
import app.story3.ItemContentTypeLambda
import app.story3.StoryListenerDisposer
import app.story3.StorySnapshotListener
import app.story3.loadStory
import app.story4.StoryGameViewModel
import app.story4.StoryHeaderContent
import app.story5.CharacterActionsContent
import app.story5.CharacterDetailSingletons
import app.story5.SelectionItemRenderer
import app.story5.SessionViewModel
import app.story5.StoryCharacterSingletons
import app.story5.StoryItemContent
import app.story2.FirestoreProvider
import app.utils.ItemKeyLambda
import app.story2.UserSession
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.economy.DropProduct
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import java.util.HashSet

/**
 * caseIndex values 0 through 14 select a matching branch; any other value, including the 15 from
 * the first secondary constructor, runs the frame-timing branch at the end.
 */
class MultiActionLambda2(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * Stores durationScale first, so the last branch finds it in captured0 and finds timeOverride,
     * transition and scope in the next slots.
     */
    constructor(
        timeOverride: MutableState<*>,
        transition: w.I_2,
        durationScale: Ref.FloatRef,
        scope: CoroutineScope
    ) : this(durationScale, timeOverride, transition, scope, 15)

    /**
     * unusedIndex is not stored and listState goes to captured3; branch 2 reads the size list as
     * nullable, so with a null list nothing is recorded.
     */
    constructor(
        sizes: ArrayList<Int>?,
        counter: Ref.IntRef,
        items: List<*>,
        unusedIndex: Int,
        listState: H.n_2
    ) : this(sizes, counter, items, listState, 2)

    /**
     * Swaps the argument order so velocityRef lands in captured1 and scrollController in
     * captured2, which is where branch 0 reads them.
     */
    constructor(
        lastValue: Ref.FloatRef,
        scrollController: ScrollController,
        velocityRef: Ref.FloatRef,
        flingBehavior: DecayFlingBehavior
    ) : this(lastValue, velocityRef, scrollController, flingBehavior, 0)

    override fun invoke(raw: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val lastValue = captured0 as Ref.FloatRef
                val offsetRef = captured1 as Ref.FloatRef
                val scrollController = captured2 as ScrollController
                val value = raw as w.k_2
                // Only the change since the last frame is passed on; for example, a frame value of
                // 130 after 100 scrolls by 30.
                val delta = (value.e.value as Number).toFloat() - lastValue.element
                // scrollBy's result is compared with delta below; if they differ by more than 0.5,
                // as with delta 30 and 12 returned, the branch calls value.a().
                val previousValue = scrollController.scrollBy(delta)
                // lastValue moves to this frame's value even when the step was not fully taken, so
                // the next delta starts from here.
                lastValue.element = (value.e.value as Number).toFloat()
                // offsetRef is the velocityLeft that FloatAnimateCoroutine returns, so it holds
                // the latest value read through value.a.b from value.f.
                offsetRef.element = (value.a.b.invoke(value.f) as Number).toFloat()
                if (abs(delta - previousValue) > 0.5f) {
                    value.a()
                }
                Unit
            }
            1 -> {
                val previousDelta = captured0 as Ref.FloatRef
                val flingController = captured1 as FlingController
                val decayAnimationSpec = captured2 as DragEvent
                val onEnd = captured3 as FlingStopCondition
                val value = raw as w.k_2
                // previousDelta only grows by steps that were fully dispatched, so delta is the
                // movement since the last such step.
                val delta = (value.e.value as Number).toFloat() - previousDelta.element
                // Negligible steps are neither dispatched nor added to the total, but the stop
                // condition below is still checked.
                if (!isNegligible(delta)) {
                    val consumed = flingController.dispatchScroll(decayAnimationSpec, delta)
                    // If flingController consumed noticeably less than delta, the branch calls
                    // value.a() and returns early without adding delta.
                    if (!isNegligible(delta - consumed)) {
                        value.a()
                        return Unit
                    }
                    previousDelta.element += delta
                }
                // onEnd sees the running total; when it returns true, value.a() is called as well.
                if (onEnd.invoke(previousDelta.element)) {
                    value.a()
                }
                Unit
            }
            2 -> {
                val offsets = captured0 as ArrayList<Int>?
                val totalCount = captured1 as Ref.IntRef
                val items = captured2 as List<*>
                val state = captured3 as H.n_2
                val scope = raw as I.h0_2
                // A null e gives zero items, so offset stays 0 and a 0 is still appended.
                val itemCount = scope.e?.b() ?: 0
                var offset = 0

                for (itemIndex in 0..<itemCount) {
                    // Each value from c(itemIndex) holds two 32-bit halves: the vertical axis
                    // takes the low half and other axes the high half; e.g. 0x00000064000000C8
                    // gives 200 vertically and 100 otherwise.
                    val mainAxisSize = if (state.q == ScrollAxis.Vertical) {
                        ((scope.e?.c(itemIndex) ?: 0L).toInt() and -1).toLong()
                    } else {
                        ((scope.e?.c(itemIndex) ?: 0L) shr 32).toInt().toLong()
                    }
                    offset += mainAxisSize.toInt()
                }
                // One sum is appended per call, so a non-null list grows by exactly one entry each
                // time this runs.
                offsets?.add(offset)

                // Counts calls up to items.size; once the two are equal, the counter no longer
                // changes.
                if (totalCount.element != items.size) {
                    totalCount.element++
                }
                Unit
            }
            3 -> {
                val storyId = captured0 as String?
                val userId = captured1 as String?
                val listenerRegistration = captured2 as MutableState<ListenerRegistration?>
                val snapshot = captured3 as MutableState<Any?>
                // The previous registration is removed and the snapshot cleared before anything
                // new is set up, so an old listener does not keep writing into snapshot after the
                // ids change.
                listenerRegistration.value?.remove()
                listenerRegistration.value = null
                snapshot.value = null

                // A null or blank storyId leaves the state cleared and returns
                // StoryListenerDisposer with 0 instead of 1.
                if (storyId != null && !storyId.isBlank()) {
                    val firestore = FirestoreProvider.firestore()
                    // With a user id, the story is observed live in that user's stories
                    // subcollection under USERS; without one, loadStory takes over with the same
                    // states.
                    if (userId != null && !userId.isBlank()) {
                        val userDocument = collectionOf(firestore, CollectionName.USERS).document(userId)
                        listenerRegistration.value = userDocument
                            .collection("stories")
                            .document(storyId)
                            .addSnapshotListener(
                                StorySnapshotListener(firestore, storyId, listenerRegistration, snapshot)
                            )
                    } else {
                        loadStory(firestore, storyId, listenerRegistration, snapshot)
                    }
                    StoryListenerDisposer(1, listenerRegistration)
                } else {
                    StoryListenerDisposer(0, listenerRegistration)
                }
            }

            4 -> {
                val fieldState = captured0 as M.W_2
                val inputService = captured1 as k1.w_2
                val inputValue = captured2 as k1.v_2
                val inputOptions = captured3 as k1.j_2
                // Only when fieldState.b() is true is a new session built; otherwise the branch
                // goes straight to M.B().
                if (fieldState.b()) {
                    // sessionRef is handed to the callback while still empty, so the callback can
                    // reach the session created a few lines below.
                    val sessionRef = Ref.ObjectRef<k1.A_2>()
                    val sessionCallback = SessionCallbackLambda(fieldState.d, fieldState.v, sessionRef, 6)
                    val platformService = inputService.a
                    platformService.f(inputValue, inputOptions, sessionCallback, fieldState.w)
                    val session = k1.A_2(inputService, platformService)
                    // The same session object is stored in inputService.b, sessionRef and
                    // fieldState.e, so all three refer to it.
                    inputService.b.set(session)
                    sessionRef.element = session
                    fieldState.e = session
                }
                M.B()
            }

            5 -> {
                val value = captured0 as MutableState<Boolean>
                val userProfile = captured1 as UserProfile
                val snapshot = captured2 as MutableState<Boolean>
                val viewModel = captured3 as StoryGameViewModel
                val result = raw as Result<*>
                // The busy flag is cleared on both success and failure, before the result is
                // examined.
                value.value = false
                if (result.isSuccess) {
                    UserSession.updateProfile(userProfile)
                    snapshot.value = false
                }
                val failure = result.exceptionOrNull()
                if (failure != null) {
                    // A failure without a localized message still sets errorMessage, using an
                    // empty string.
                    val msg = failure.localizedMessage ?: ""
                    viewModel.uiStateFlow.update { it.copy(errorMessage = msg) }
                }
                Unit
            }

            6 -> {
                val dayOrder = captured0 as List<Pair<Date, List<*>>>
                val headerText = captured1 as String?
                val secondaryText = captured2 as String?
                val notificationViewModel = captured3 as NotificationViewModel
                val value = raw as LazyListScope
                // Each date adds one header item followed by one row per entry in its list, in
                // dayOrder's order; an empty list gives a header with no rows.
                for ((date, items) in dayOrder) {
                    value.item(
                        content = p0.d_2(DreamStoryContent(headerText, secondaryText, date), true, -856718514)
                    )
                    val size = items.size
                    value.items(
                        size,
                        null,
                        ItemContentTypeLambda(4, items),
                        p0.d_2(NotificationItemsContent(2, items, notificationViewModel), true, 802480018)
                    )
                }
                Unit
            }

            7 -> {
                val activity = captured0 as Activity?
                val purchaseMessage = captured1 as MutableState<StoreUiState>
                val purchaseErrorMessage = captured2 as MutableState<String?>
                val uiState = captured3 as MissionsViewModel
                val useResultLauncher = raw as DropProduct
                val deviceRanges = purchaseMessage.value
                // While a purchase is processing, the tap is ignored entirely.
                if (!deviceRanges.isProcessing) {
                    // The tapped product id is stored before the activity and user checks, so it
                    // is set even when no purchase starts.
                    purchaseErrorMessage.value = useResultLauncher.productId
                    // Without an activity nothing more happens; without a signed-in user the ui
                    // state gets an error message and showPurchaseError instead of a purchase.
                    if (activity != null) {
                        val userId = UserSession.currentUserId()
                        if (userId == null) {
                            uiState.uiStateFlow.update {
                                it.copy(
                                    purchaseErrorMessage = uiState.context.getString(2131886652),
                                    showPurchaseError = true
                                )
                            }
                        } else {
                            // The purchase runs in the view model's scope, so it is tied to the
                            // view model rather than to this callback.
                            uiState.viewModelScope.launch(
                                block = DropPurchaseCoroutine(uiState, useResultLauncher, activity, userId, null)
                            )
                        }
                    }
                }
                Unit
            }

            8 -> {
                val returnedUrl = captured0 as CoroutineScope
                val result = captured1 as MutableState<Uri?>
                val context = captured2 as Context
                val crop = captured3 as MutableState<Any?>
                val activityResult = raw as ActivityResult
                // Any resultCode other than -1 leaves both states untouched.
                if (activityResult.resultCode == -1) {
                    // A missing data intent or extra is skipped silently; with a uri, the state is
                    // set first and then ImageBytesLoader is launched in the captured scope.
                    activityResult.data?.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")?.let { uri ->
                        result.value = uri
                        returnedUrl.launch(block = ImageBytesLoader(context, uri, crop, null))
                    }
                }
                Unit
            }

            9 -> {
                val character = captured0 as StoryCharacter
                val editingClose = captured1 as Function1<Any?, Any?>
                val drawCharacter = captured2 as Function1<Any?, Any?>
                val drawItems = captured3 as MutableState<Any?>
                val value = raw as LazyListScope
                // Items are added in a fixed order: header, sheet, actions, then the shared
                // footer.
                value.item(content = p0.d_2(StoryHeaderContent(3, character, editingClose), true, -712798388))
                value.item(content = p0.d_2(CharacterSheet(character, 2), true, 1461242741))
                value.item(
                    content = p0.d_2(CharacterActionsContent(drawCharacter, drawItems, 0), true, -1599660268)
                )
                value.item(content = CharacterDetailSingletons.footer)
                Unit
            }

            10 -> {
                val story = captured0 as DreamStory
                val pageSize = captured1 as String?
                val nextPage = captured2 as String?
                val editingClose = captured3 as Function1<Any?, Any?>
                val value = raw as LazyListScope
                val characters: List<StoryCharacter> = story.characters
                val keySelector = ItemKeyLambda(23)
                val size = characters.size
                // Characters are emitted with keys and content types derived per index through the
                // helper lambdas, followed by one footer item.
                value.items(
                    size,
                    KeyForIndexLambda(7, keySelector, characters),
                    ItemContentTypeLambda(6, characters),
                    p0.d_2(SelectionItemRenderer(characters, pageSize, nextPage, editingClose, 0), true, 802480018)
                )
                value.item(content = StoryCharacterSingletons.footer)
                Unit
            }

            11 -> {
                val tables = captured0 as List<Any?>
                val viewModel = captured1 as SessionViewModel
                val onClose = captured2 as Function2<Any?, Any?, Any?>
                val onCardName = captured3 as Function1<Any?, Any?>
                val lazyListScope = raw as LazyListScope
                val keySelector = ItemKeyLambda(24)
                val meals = tables.size
                // Same row pattern as branch 10, but over tables, and no footer follows the rows.
                lazyListScope.items(
                    meals,
                    KeyForIndexLambda(8, keySelector, tables),
                    ItemContentTypeLambda(10, tables),
                    p0.d_2(SelectionItemRenderer(tables, viewModel, onClose, onCardName, 1), true, 802480018)
                )
                Unit
            }

            12 -> {
                val story = captured0 as DreamStory
                val listState = captured1 as G.B
                val title = captured2 as Function1<Any?, Any?>
                val block = captured3 as Function2<Any?, Any?, Any?>
                val value = raw as LazyListScope
                // Four fixed items in this order; the two StoryItemContent calls differ only in
                // their last argument.
                value.item(content = p0.d_2(DreamStoryContent(story, listState, title, 8), true, 1877751612))
                value.item(content = p0.d_2(StoryItemContent(story, 0), true, 1489917157))
                value.item(content = p0.d_2(StoryItemContent(story, 1), true, 1740018436))
                value.item(content = p0.d_2(StoryHeaderContent(4, story, block), true, 1990119715))
                Unit
            }
            13 -> {
                val storage = captured0 as U6.i_2
                val entry = captured1 as String
                val keyName = captured2 as String
                val setKey = captured3 as h2.d_2
                val prefs = raw as h2.b_2
                // When entry matches the value under U6.i_2.d, no counting happens; only when
                // storage.c returns a key whose a differs from keyName is storage.d called and
                // entry added to the set under setKey.
                if ((a.a_2.G(prefs, U6.i_2.d, "") as String) == entry) {
                    val storedKey = storage.c(prefs, entry)
                    if (storedKey != null && storedKey.a != keyName) {
                        // The set under setKey is copied, extended and written back while holding
                        // storage's lock.
                        synchronized(storage) {
                            storage.d(prefs, entry)
                            val entries = HashSet<Any?>(a.a_2.G(prefs, setKey, HashSet<Any?>()) as Collection<*>)
                            entries.add(entry)
                            prefs.e(setKey, entries)
                        }
                    }
                } else {
                    // Otherwise entry is added to setKey's set, the count under U6.i_2.c grows by
                    // one and entry becomes the value under U6.i_2.d.
                    val countKey = U6.i_2.c
                    var count = a.a_2.G(prefs, countKey, 0L) as Long
                    // At the limit of 30 stored entries the smallest stored value is dropped first
                    if (count + 1L == 30L) {
                        synchronized(storage) {
                            // The count is read again inside the lock, and the count written later
                            // starts from this value minus one; e.g. a stored 29 becomes 28 here,
                            // then 29 again after the final increment.
                            val storedCount = a.a_2.G(prefs, countKey, 0L) as Long
                            var oldestKeyName = ""
                            var oldestSet: Set<*> = HashSet<Any?>()
                            var oldest: String? = null
                            // Scans every Set value in prefs and keeps the lexicographically
                            // smallest string, its set and its key name; only a strictly smaller
                            // string replaces the current pick, so among equal strings the first
                            // one seen stays.
                            for (prefEntry in prefs.a().entries) {
                                if (prefEntry.value is Set<*>) {
                                    val values = prefEntry.value as Set<String>
                                    for (item in values) {
                                        if (oldest != null && oldest.compareTo(item) <= 0) {
                                            continue
                                        }
                                        oldestKeyName = (prefEntry.key as h2.d_2).a
                                        oldest = item
                                        oldestSet = values
                                    }
                                }
                            }
                            // The chosen set is copied before the removal and written back under a
                            // key built from the stored key name.
                            val remaining = HashSet<Any?>(oldestSet)
                            remaining.remove(oldest)
                            prefs.e(e7.e_2.H(oldestKeyName), remaining)
                            count = storedCount - 1L
                            prefs.d(U6.i_2.c, count)
                        }
                    }
                    val entries = HashSet<Any?>(a.a_2.G(prefs, setKey, HashSet<Any?>()) as Collection<*>)
                    entries.add(entry)
                    prefs.e(setKey, entries)
                    // count + 1 is written whether or not the trim ran.
                    prefs.d(U6.i_2.c, count + 1L)
                    prefs.d(U6.i_2.d, entry)
                }
                null
            }
            14 -> {
                val animatable = captured0 as w.c_2
                val animationState = captured1 as w.m
                val onUpdate = captured2 as Function1<Any?, Any?>?
                val clampedRef = captured3 as Ref.BooleanRef
                val scope = raw as w.k_2
                w.d_2.s(scope, animatable.c)
                val valueState = scope.e
                // w.c_2.a maps the frame's value; a different result is written to both
                // animatable.c.b and animationState.b, onUpdate then sees it, scope.a() is called
                // and clampedRef records the change.
                val clamped = w.c_2.a(animatable, valueState.value)
                if (clamped != valueState.value) {
                    animatable.c.b.value = clamped
                    animationState.b.value = clamped
                    onUpdate?.invoke(animatable)
                    scope.a()
                    clampedRef.element = true
                } else {
                    // onUpdate runs on every frame, whether or not the value changed.
                    onUpdate?.invoke(animatable)
                }
                Unit
            }
            else -> {
                val durationScale = captured0 as Ref.FloatRef
                val timeOverride = captured1 as State<State<*>?>
                val transition = captured2 as w.I_2
                val scope = captured3 as CoroutineScope
                val frameTime = raw as Long
                val overrideState = timeOverride.value
                // A non-null override supplies the play time in place of the frame clock.
                val playTime = if (overrideState != null) (overrideState.value as Number).toLong() else frameTime
                val animations = transition.a
                // On the first frame, when transition.c is Long.MIN_VALUE, or when the context's
                // scale changes, the start time resets to this frame and every animation's x is
                // set, so each one restarts its own offset below.
                if (transition.c == Long.MIN_VALUE || durationScale.element != w.d_2.m(scope.coroutineContext)) {
                    transition.c = frameTime
                    val items = animations.a
                    val size = animations.c
                    for (i in 0 until size) {
                        (items[i] as w.F_2).x = true
                    }
                    durationScale.element = w.d_2.m(scope.coroutineContext)
                }
                val scale = durationScale.element
                // A zero scale jumps every animation to animation.e.c and sets its x without
                // computing any timing, which also avoids dividing by zero.
                if (scale == 0.0f) {
                    val items = animations.a
                    val size = animations.c
                    for (i in 0 until size) {
                        val animation = items[i] as w.F_2
                        animation.d.value = animation.e.c
                        animation.x = true
                    }
                } else {
                    // Elapsed play time is divided by the scale; for example, 400 since the start
                    // gives 200 with scale 2 and 800 with scale 0.5.
                    val scaledTime = ((playTime - transition.c) / scale).toLong()
                    val items = animations.a
                    val size = animations.c
                    var allFinished = true
                    for (i in 0 until size) {
                        val animation = items[i] as w.F_2
                        // Animations whose f is already true are skipped; the others take their
                        // value from e.f(elapsed) and their f from e.e(elapsed), with elapsed
                        // measured from their own y.
                        if (!animation.f) {
                            animation.z.b.value = false
                            if (animation.x) {
                                animation.x = false
                                animation.y = scaledTime
                            }
                            val elapsed = scaledTime - animation.y
                            animation.d.value = animation.e.f(elapsed)
                            animation.f = animation.e.e(elapsed)
                        }
                        if (!animation.f) {
                            allFinished = false
                        }
                    }
                    // transition.d stays true while any animation is still unfinished.
                    transition.d.value = !allFinished
                }
                Unit
            }
        }
    }
}
