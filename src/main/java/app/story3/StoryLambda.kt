/*
 * Does one of two jobs, chosen by the constructor. Kind 0 reacts to a crop activity result: when a
 * cropped image Uri comes back, it passes a CropResultHandler built from that Uri and the shared
 * states, together with the stored scope, to L8.D_2.w. Kind 1 fills a grid receiver with story
 * items from one of two list states and, when a flag state is true, appends a full-span loader
 * item. Apart from itemsState, otherItemsState and selectedState in kind 1, the state holders are
 * only forwarded, never read. Fields whose meaning depends on the kind are stored as Any and cast
 * back in the matching branch.
 */
package app.story3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.SpanAdapterLambda
import app.grid.IndexedKeyLambda
import app.lambdas.ContentTypeLambda
import app.layout.FullSpanLambda
import app.story.StoryGridItemContent
import app.story.StoryKeyLambda
import com.obneren.mimel.core.models.domain.StoryCharacter

class StoryLambda : (Any?) -> Any? {
    /**
     * 0 for the crop-result constructor and 1 for the grid constructor; invoke sends anything but
     * 0 to the grid branch.
     */
    val kind: Int
    /**
     * In kind 1 it picks which list state is rendered and which callback the items get; in kind 0
     * it is only forwarded to CropResultHandler.
     */
    val useList: Boolean
    val itemsState: h0.W_2<*>
    // CoroutineScope (kind 0) o callback de dos argumentos (kind 1)
    val scopeOrAction: Any
    /**
     * Forwarded as-is to CropResultHandler or StoryGridItemContent; this class never reads it.
     */
    val query: String?
    val selectedState: h0.W_2<*>
    /**
     * In kind 1 selectedState must hold a Boolean and decides whether the loader is appended;
     * pendingState is handed to LoaderContentLambda.
     */
    val pendingState: h0.W_2<*>
    val firstExtraState: h0.W_2<*>
    val secondExtraState: h0.W_2<*>
    val thirdExtraState: h0.W_2<*>
    val otherItemsState: h0.W_2<*>
    // Context (kind 0) o estado extra (kind 1)
    val contextOrState: Any
    // StoryCharacter (kind 0) o callback de un argumento (kind 1)
    val characterOrCallback: Any?

    constructor(
        onItemClick: (Any?) -> Any?,
        onItemAction: (Any?, Any?) -> Any?,
        itemsState: h0.W_2<*>,
        selectedState: h0.W_2<*>,
        pendingState: h0.W_2<*>,
        firstExtraState: h0.W_2<*>,
        secondExtraState: h0.W_2<*>,
        thirdExtraState: h0.W_2<*>,
        otherItemsState: h0.W_2<*>,
        extraState: h0.W_2<*>,
        query: String?,
        useList: Boolean
    ) {
        // contextOrState receives extraState and characterOrCallback receives onItemClick,
        // matching the casts in invoke2.
        kind = 1
        this.useList = useList
        this.itemsState = itemsState
        scopeOrAction = onItemAction
        this.query = query
        this.selectedState = selectedState
        this.pendingState = pendingState
        this.firstExtraState = firstExtraState
        this.secondExtraState = secondExtraState
        this.thirdExtraState = thirdExtraState
        this.otherItemsState = otherItemsState
        contextOrState = extraState
        characterOrCallback = onItemClick
    }

    constructor(
        scope: L8.B,
        context: Context,
        useList: Boolean,
        character: StoryCharacter?,
        itemsState: h0.W_2<*>,
        selectedState: h0.W_2<*>,
        pendingState: h0.W_2<*>,
        firstExtraState: h0.W_2<*>,
        secondExtraState: h0.W_2<*>,
        thirdExtraState: h0.W_2<*>,
        otherItemsState: h0.W_2<*>,
        query: String?
    ) {
        kind = 0
        scopeOrAction = scope
        contextOrState = context
        this.useList = useList
        characterOrCallback = character
        this.itemsState = itemsState
        this.selectedState = selectedState
        this.pendingState = pendingState
        this.firstExtraState = firstExtraState
        this.secondExtraState = secondExtraState
        this.thirdExtraState = thirdExtraState
        this.otherItemsState = otherItemsState
        this.query = query
    }

    /**
     * p1 is the activity result for kind 0 and the grid receiver for kind 1; the return value is
     * Unit in both cases.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> invoke1(p1)
            else -> invoke2(p1)
        }
    }

    // Resultado de la actividad de recorte: lanza el procesamiento de la imagen recortada
    private fun invoke1(t01: Any?): Any? {
        val scope = scopeOrAction as L8.B
        val context = contextOrState as Context
        val character = characterOrCallback as StoryCharacter?
        val result = t01 as h.a_2
        // A result code other than RESULT_OK, a null Intent or a missing Uri extra ends the call
        // with nothing started.
        if (result.a == Activity.RESULT_OK) {
            val data: Intent? = result.b
            if (data != null) {
                // The cropped output Uri is read from the Intent under the literal extra key; if
                // that extra is absent, nothing happens.
                val resultUri = data.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                if (resultUri != null) {
                    // The handler gets the Context, the Uri, the flag, the nullable character and
                    // all state holders in constructor order, with null as its final argument;
                    // null and 3 are passed to L8.D_2.w around it.
                    L8.D_2.w(
                        scope,
                        null,
                        CropResultHandler(
                            context,
                            resultUri,
                            useList,
                            character,
                            itemsState,
                            selectedState,
                            pendingState,
                            firstExtraState,
                            secondExtraState,
                            thirdExtraState,
                            otherItemsState,
                            query,
                            null
                        ),
                        3
                    )
                }
            }
        }
        return Unit
    }

    private fun invoke2(t01: Any?): Any? {
        val onItemAction = scopeOrAction as (Any?, Any?) -> Any?
        val extraState = contextOrState as h0.W_2<*>
        val onItemClick = characterOrCallback as (Any?) -> Any?
        val grid = t01 as H.g_2

        // dentro de LazyVerticalGrid
        if (useList) {
            // With useList true, itemsState supplies the rows and onItemAction is the per-item
            // callback; the list is read once here, so for example 4 items lead to grid.p(4, ...).
            val items = itemsState.value as List<*>
            val keyFactory = StoryKeyLambda(0)
            val size = items.size
            // The key and content-type lambdas capture this same list, so the indices they receive
            // line up with the count given to grid.p.
            val key = IndexedKeyLambda(9, keyFactory, items)
            val contentType = GridContentTypeLambda(11, items)
            // itemsState and otherItemsState swap places between the two branches, so
            // StoryGridItemContent gets the rendered list's state fifth and the other list's state
            // eleventh; the trailing 0 or 1 marks the branch.
            val itemContent = StoryGridItemContent(
                items,
                onItemAction,
                useList,
                query,
                itemsState,
                selectedState,
                pendingState,
                firstExtraState,
                secondExtraState,
                thirdExtraState,
                otherItemsState,
                extraState,
                0
            )
            grid.p(size, key, contentType, p0.d_2(itemContent, true, -1942245546))
        } else {
            // With useList false, otherItemsState supplies the rows and onItemClick is the
            // callback, using key code 10 and content-type code 12 instead of 9 and 11.
            val items = otherItemsState.value as List<*>
            val keyFactory = StoryKeyLambda(1)
            val size = items.size
            val key = IndexedKeyLambda(10, keyFactory, items)
            val contentType = GridContentTypeLambda(12, items)
            val itemContent = StoryGridItemContent(
                items,
                onItemClick,
                useList,
                query,
                otherItemsState,
                selectedState,
                pendingState,
                firstExtraState,
                secondExtraState,
                thirdExtraState,
                itemsState,
                extraState,
                1
            )
            grid.p(size, key, contentType, p0.d_2(itemContent, true, -1942245546))
        }

        // LOADER como último item cuando corresponde
        if (selectedState.value as Boolean) {
            val span = FullSpanLambda(27)
            val loaderContent = LoaderContentLambda(17, pendingState)
            val loader = p0.d_2(loaderContent, true, -2059528418)
            val intervals = grid.c
            val spanAdapter = SpanAdapterLambda(span, 1, 0.toByte())
            val contentType = ContentTypeLambda(7)
            val itemWrapper = G.i_2(loader, 1)
            val item = p0.d_2(itemWrapper, true, -291643851)
            // The loader is added straight to grid.c with count 1, the full-span adapter and
            // content type 7, rather than through grid.p.
            intervals.a(1, H.f_2(null, spanAdapter, contentType, item))
            // grid.d is set only when the loader is added; otherwise it is left unchanged.
            grid.d = true
        }
        return Unit
    }
}
