/*
 * Packs the inputs for three pieces of store UI into one three-argument callable whose kind field
 * picks the branch invoke runs. The first constructor stores products, pending purchases, a
 * divider flag, a restore action and a caller-chosen kind for branches 0 and 1; the second always
 * sets kind 2, which falls to the last branch. Branch 0 draws ProductList with a cached
 * StoreActionLambda, branch 1 wraps StoreListContentLambda in a surface given the padding
 * argument, and the last branch draws a close text button whose click runs a cached
 * HeaderActionLambda. Each branch casts the untyped fields back to what its constructor stored.
 */
package app.drop.viewmodel

import E.I0_2
import E.v0_2
import L7.ActionHandler
import L7.HeaderActionLambda
import L7.ThemeColors
import U4.ProductListKt
import U7.AppColors
import android.content.Context
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import e0.C2_2
import e0.U2_2
import e0.p3_2
import e0.q3_2
import f1.N_2
import h0.W_2
import y.v_2

class StoreContentLambda : Function3<Any?, Any?, Any?, Unit> {

    /**
     * 0 and 1 select the product branches; any other value reaches the close-button branch.
     */
    @JvmField
    val kind: Int

    /**
     * Products for kinds 0 and 1, or the string key for the close button.
     */
    @JvmField
    val context1: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val flag: Boolean
    /**
     * Restore action for kinds 0 and 1, or a nullable Context for the close button.
     */
    @JvmField
    val context2: Any?
    @JvmField
    val state: W_2<*>

    constructor(
        products: List<DropProduct>,
        pendingPurchases: List<PendingPurchaseInfo>,
        divider: Boolean,
        onRestorePurchasesClick: Function0<*>,
        state: W_2<*>,
        kind: Int,
    ) {
        this.kind = kind
        context1 = products
        payload = pendingPurchases
        flag = divider
        context2 = onRestorePurchasesClick
        this.state = state
    }

    /**
     * Always produces kind 2; the key, handler and context stored here decide when the remembered
     * click action is rebuilt.
     */
    constructor(
        isSecondary: Boolean,
        stringKey: String,
        styleProps: ActionHandler,
        customTextContent: Context?,
        state: W_2<*>,
    ) {
        kind = 2
        flag = isSecondary
        context1 = stringKey
        payload = styleProps
        context2 = customTextContent
        this.state = state
    }

    /**
     * p2 is always the composer and p3 a Number of change bits; only kind 1 reads p1, as its
     * padding.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val composer = p2 as h0.q_2
                val changed = (p3 as Number).toInt()
                val onRestorePurchasesClick = context2 as Function0<*>
                // Skips the item when its inputs are unchanged and the composer allows skipping.
                if ((changed and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val products = context1 as List<DropProduct>
                    @Suppress("UNCHECKED_CAST")
                    val pendingPurchases = payload as List<PendingPurchaseInfo>
                    // Remembered callback, recreated when the restore action changes.
                    composer.b0(-2060526291)
                    val callbackChanged = composer.f(onRestorePurchasesClick)
                    var callback = composer.Q()
                    // Also rebuilds when the stored slot is h0.l.a, then stores the new callback
                    // with m0 so later passes reuse it.
                    if (callbackChanged || callback === h0.l.a) {
                        callback = StoreActionLambda(onRestorePurchasesClick, state, 0)
                        composer.m0(callback)
                    }
                    val onItemAction = callback as Function1<*, *>
                    // Called after the cached-callback block, matching the b0 call above, in the
                    // same order the last branch uses.
                    composer.p(false)
                    ProductListKt.ProductList(products, pendingPurchases, flag, onItemAction, composer, 0)
                }
            }
            1 -> {
                val padding = p1 as v0_2
                val composer = p2 as h0.q_2
                val changed = (p3 as Number).toInt()
                var dirty = changed
                // If bits 6 of changed are clear, adds 4 when composer.f(padding) is true, else 2.
                // For example, changed 16 with f false gives dirty 18, and 18 and 0x13 is 18, so
                // the branch skips when composer.F() holds; changed 0 gives dirty 2, which never
                // skips.
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.f(padding)) 4 else 2)
                }
                if ((dirty and 0x13) == 18 && composer.F()) {
                    composer.W()
                } else {
                    val modifier = E.f_2.y(I0_2.c, padding)
                    val color = AppColors.background
                    @Suppress("UNCHECKED_CAST")
                    val products = context1 as List<DropProduct>
                    @Suppress("UNCHECKED_CAST")
                    val pendingPurchases = payload as List<PendingPurchaseInfo>
                    val onRestorePurchasesClick = context2 as Function0<*>
                    // Hands the same products, pending purchases, divider flag, restore action and
                    // state to StoreListContentLambda, drawn inside a surface filled with
                    // AppColors.background.
                    C2_2.a(
                        modifier,
                        null,
                        color,
                        0L,
                        0.0f,
                        0.0f,
                        p0.e_2.d(
                            742552235,
                            StoreListContentLambda(products, pendingPurchases, flag, onRestorePurchasesClick, state),
                            composer,
                        ),
                        composer,
                        12582912,
                        122,
                    )
                }
            }
            else -> {
                val composer = p2 as h0.q_2
                val changed = (p3 as Number).toInt()
                val context = context2 as Context?
                val handler = payload as ActionHandler
                val key = context1 as String
                if ((changed and 0x11) == 16 && composer.F()) {
                    composer.W()
                } else {
                    val text = Z8.b_2.U(R.string.close_button, composer)
                    val enabled = flag
                    // flag sets both the accent or muted color here and the last argument of v_2.l
                    // below.
                    val color = if (enabled) ThemeColors.accent else AppColors.mutedText
                    val style = N_2.a(
                        (composer.j(q3_2.a) as p3_2).k,
                        0L,
                        0L,
                        j1.t_2.x,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        16777211,
                    )
                    // Remembered click action, recreated when the key, handler or context changes.
                    composer.b0(225447136)
                    // The non-short-circuit or runs all three checks on each pass, so every input
                    // is compared even after one already reports a change.
                    val invalid = composer.f(key) or composer.h(handler) or composer.h(context)
                    var remembered = composer.Q()
                    if (invalid || remembered === h0.l.a) {
                        remembered = HeaderActionLambda(key, handler, context, state, 1)
                        composer.m0(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.p(false)
                    U2_2.b(
                        text,
                        v_2.l(14, onClick, null, v0.o_2.a, enabled),
                        color,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        style,
                        composer,
                        0,
                        0,
                        131064,
                    )
                }
            }
        }
    }
}
