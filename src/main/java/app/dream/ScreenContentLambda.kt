/*
 * Emits one of five pieces of Compose content chosen by kind: BottomBar (0), G1_2.h with
 * ButtonContent while a state value is true (1), a column of PendingPurchaseRow items with
 * dividers (2), e0.r_2.c with IconContent and TopBarActions (3), and a call on t1_2.a for any
 * other kind. The slots first, second and third hold different things for each kind, so the casts
 * in invoke depend on which argument each constructor puts where. Callbacks passed to child
 * content are kept in the composer's remembered slot and rebuilt only when f or h flags an input
 * or the slot holds the empty marker. Every branch returns Unit.
 */
package app.dream

import bottombar.BottomBar
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import common.IconContent
import e0.G1_2
import e0.G2_2
import e0.m3_2
import e0.t1_2
import lambdas.NavigationLambda
import pendingpurchases.PendingPurchasesSingletons
import pendingpurchases.PurchaseClickLambda
import pendingpurchases.TopBarActions
import purchaserow.PendingPurchaseRow
import theme.AppColors

/**
 * Composable content lambdas taking the composer and its change flags.
 * [kind] selects which content is emitted.
 */
class ScreenContentLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
) : (Any?, Any?) -> Any? {

    /**
     * Kind 3: onBack goes into first for the navigation icon, and onAction and items go into
     * second and third for TopBarActions.
     */
    constructor(
        onBack: () -> Any?,
        flag: Boolean,
        onAction: () -> Any?,
        items: List<*>,
    ) : this(3, onBack, onAction, items, flag)

    /**
     * Kind 1 reorders its arguments: state goes into first, onClick into second and visible into
     * third, which invoke reads as the condition for showing the button.
     */
    constructor(
        onClick: (Any?) -> Any?,
        state: h0.W_2<*>,
        visible: h0.W_2<*>,
        flag: Boolean,
    ) : this(1, state, onClick, visible, flag)

    /**
     * Kind 2: pending rows go into first, onClick into second and products into third for the
     * productId lookup.
     */
    constructor(
        pending: List<*>,
        products: List<*>,
        onClick: (Any?) -> Any?,
        flag: Boolean,
    ) : this(2, pending, onClick, products, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val kind = this.kind
        // A remembered value identical to this marker is treated like a changed input and replaced
        // with a freshly built callback.
        val empty = h0.l.a
        val flag = this.flag
        when (kind) {
            0 -> {
                val composer = p1 as h0.q_2
                // The skip test uses the low two bits of changed. For changed = 6, 6 and 3 is 2,
                // so if composer.F() also returns true only composer.W() runs. For changed = 7 the
                // result is 3, so the content is drawn.
                val changed = (p2 as Number).toInt()
                val navController = third as A2.L_2
                val onNavigate = second as (Any?) -> Any?
                if ((changed and 3) == 2 && composer.F()) {
                    composer.W()
                } else if (flag) {
                    // When flag is false this branch emits nothing but still returns Unit.
                    val state = first as BottomBarState
                    composer.b0(1161749768)
                    val invalid = composer.f(onNavigate) or composer.h(navController)
                    var remembered = composer.Q()
                    // NavigationLambda(7, ...) is built only when f or h reports onNavigate or
                    // navController, or when the slot holds the empty marker. Otherwise the
                    // instance from Q() is handed to BottomBar.
                    if (invalid || remembered === empty) {
                        remembered = NavigationLambda(7, onNavigate, navController)
                        composer.m0(remembered)
                    }
                    val onSelect = remembered as (Any?) -> Any?
                    composer.p(false)
                    BottomBar(state, onSelect, composer, 0)
                }
                return Unit
            }

            1 -> {
                val composer = p1 as h0.q_2
                val changed = (p2 as Number).toInt()
                val state = first as h0.W_2<*>
                val onClick = second as (Any?) -> Any?
                if ((changed and 3) == 2 && composer.F()) {
                    composer.W()
                } else if ((third as h0.W_2<*>).value as Boolean) {
                    // This runs only while third's value is true. flag is passed on to
                    // ButtonContent, which receives the remembered StateClickLambda as its click
                    // target.
                    composer.b0(-1304875963)
                    val invalid = composer.f(onClick) or composer.f(state)
                    var remembered = composer.Q()
                    if (invalid || remembered === empty) {
                        remembered = StateClickLambda(onClick, state, 0)
                        composer.m0(remembered)
                    }
                    val onButtonClick = remembered as () -> Any?
                    composer.p(false)
                    G1_2.h(
                        onButtonClick, null, false, null, null, null,
                        p0.e_2.d(892812014, ButtonContent(flag), composer),
                        composer, 805306368, 510,
                    )
                }
                return Unit
            }

            2 -> {
                val composer = p1 as h0.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.F()) {
                    composer.W()
                } else {
                    val pending = first as List<*>
                    val products = third as List<*>
                    val onClick = second as (Any?) -> Any?
                    // Column node: measure policy, locals and modifier are set on the emitted node.
                    val measurePolicy = E.B.a(E.l.c, v0.c_2.D, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifierCompanion = v0.o_2.a
                    val modifier = v0.a_2.c(composer, modifierCompanion)
                    val factory = U0.g_2.b
                    // Each b0 call in this branch is matched by a later p(false), and f0 here is
                    // matched by the final p(true). An early exit between them would leave the
                    // pairs unbalanced.
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    h0.r_2.E(U0.g_2.f, composer, measurePolicy)
                    h0.r_2.E(U0.g_2.e, composer, localMap)
                    h0.r_2.w(composer, compositeKeyHash, U0.g_2.g)
                    h0.r_2.A(composer, U0.g_2.h)
                    h0.r_2.E(U0.g_2.d, composer, modifier)
                    composer.b0(-723726600)
                    pending.forEachIndexed { index, item ->
                        val info = item as PendingPurchaseInfo
                        // The first product whose productId equals the pending item's is used, so
                        // duplicate ids resolve to the earliest entry. With no match, the row
                        // receives null.
                        val product = products.firstOrNull {
                            (it as DropProduct).productId == info.productId
                        } as DropProduct?
                        composer.b0(-765704010)
                        val invalid = composer.f(onClick) or composer.h(info)
                        var remembered = composer.Q()
                        if (invalid || remembered === empty) {
                            remembered = PurchaseClickLambda(0, onClick, info)
                            composer.m0(remembered)
                        }
                        val onItemClick = remembered as () -> Any?
                        composer.p(false)
                        PendingPurchaseRow(info, product, onItemClick, this.flag, composer, PendingPurchaseInfo.`$stable`)
                        composer.b0(-723716291)
                        // Divider between rows, not after the last one.
                        if (index < pending.lastIndex) {
                            // For three pending items lastIndex is 2, so dividers follow indexes 0
                            // and 1 only. An empty list emits neither rows nor dividers.
                            val color = C0.q_2.c(AppColors.border, 0.6f)
                            G1_2.c(E.f_2.B(modifierCompanion, 16f, 0.0f, 2), 1f, color, composer, 54)
                        }
                        composer.p(false)
                    }
                    composer.p(false)
                    composer.p(true)
                }
                return Unit
            }

            3 -> {
                val composer = p1 as h0.q_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.F()) {
                    composer.W()
                } else {
                    // The title comes from PendingPurchasesSingletons, not from the constructor.
                    // first becomes the navigation icon's click callback through IconContent.
                    val title = PendingPurchasesSingletons.title
                    val navigationIcon = p0.e_2.d(2025587413, IconContent(first as () -> Any?, 4), composer)
                    val actions = p0.e_2.d(
                        -856747380,
                        TopBarActions(flag, second as () -> Any?, third as List<*>),
                        composer,
                    )
                    m3_2.a
                    e0.r_2.c(
                        title, null, navigationIcon, actions, 0.0f, null,
                        m3_2.d(AppColors.background, composer), composer, 3462, 178,
                    )
                }
                return Unit
            }

            else -> {
                val composer = p1 as h0.q_2
                val changed = (p2 as Number).toInt()
                // Unlike the other kinds, this branch emits content when the test returns true.
                // composer.T receives the lowest bit of changed and whether the low two bits
                // differ from 2; otherwise only W() runs.
                if (composer.T(1 and changed, (changed and 3) != 2)) {
                    val defaults = t1_2.a
                    // No secondary constructor yields this kind or kind 0, so callers use the
                    // primary constructor and must put the interaction source, colors and shape
                    // into first, second and third.
                    val interactionSource = first as C.k_2
                    val colors = second as G2_2
                    val shape = third as C0.L_2
                    defaults.a(this.flag, interactionSource, null, colors, shape, 0.0f, 0.0f, composer, 100663296, 200)
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
