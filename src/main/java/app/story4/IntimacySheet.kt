/*
 * Renders a relationship-progress sheet for one IntimacyRecord and partner name, doing all its
 * work through the composer passed to invoke. The current stage comes from record.totalPoints. The
 * next enum constant supplies the target points, and stageProgress supplies the width argument of
 * the inner bar element. invoke emits its sections in a fixed order: an outer column, a row with
 * the clickable icon, a column with name and stage title, an optional hint, the points line, the
 * bar, and one stageItem per stage except Marriage. Each of the four composer.f0() blocks is
 * closed by a later composer.p(true), so these calls must keep their relative order.
 */
package app.story4

import E.B0_2
import E.D0_2
import E.I0_2
import com.obneren.mimel.core.models.domain.IntimacyRecord
import com.obneren.mimel.core.models.enums.RelationshipStage
import e0.U2_2
import java.util.ArrayList

/**
 * Holds the only inputs read by invoke. onAction is wrapped in a lambda before it reaches the
 * icon, and partnerName is shown exactly as given.
 */
class IntimacySheet(
    val record: IntimacyRecord,
    val onAction: () -> Unit,
    val partnerName: String
) : (E.D_2, h0.q_2, Int) -> Unit {
    /**
     * All stage and point values are recomputed inside the first branch on each pass; nothing is
     * kept in fields between calls.
     */
    override fun invoke(scope: E.D_2, composer: h0.q_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 17) != 16 || !composer.F()) {
            val currentStage = RelationshipStage.fromPoints(record.totalPoints)
            val stagesList = RelationshipStage.values()
            val currentIndex = stagesList.indexOf(currentStage)
            // nextStage is the constant after currentStage in the declaration order of values().
            // When currentStage is the last constant, the guard keeps nextStage equal to it, so
            // nextStagePoints becomes that stage's own minPoints instead of indexing past the end.
            val nextStage = if (currentIndex < stagesList.size - 1) stagesList[currentIndex + 1] else currentStage
            val nextStagePoints = nextStage.minPoints
            // stageProgress gets the raw point total. Its result is used only as the I0_2.d
            // argument of the gradient element, where the outer box passes 1f.
            val progress = stageProgress(record.totalPoints)
            val companionObject = v0.o_2.a
            val fillModifier = I0_2.d(companionObject, 1f)
            val scrollModifier = y.v_2.r(fillModifier, y.v_2.q(composer), true)
            val paddedModifier = E.f_2.A(scrollModifier, 20f, 12f)
            val columnArrangement = E.l.c
            val column6 = E.B.a(columnArrangement, v0.c_2.D, composer, 0)
            // Long.hashCode folds composer.T into an Int by XOR-ing its upper and lower 32 bits;
            // for example, T = 0x1_0000_0002 gives 1 xor 2 = 3. Each later block repeats this
            // folding.
            val compoundKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val applierModifier = v0.a_2.c(composer, paddedModifier)
            val factory = U0.g_2.b
            // composer.k(factory) runs only when composer.S is true, otherwise composer.p0() runs.
            // Every later block makes the same choice with the same factory.
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            // The setter values fetched here are reused by every later block in this order:
            // policy, locals, setKeyHash with keyHashCheck, then modifier. Later blocks hand the
            // two key-hash values together to F2.a_2.q.
            val setPolicy = U0.g_2.f
            h0.r_2.E(setPolicy, composer, column6)
            val setLocals = U0.g_2.e
            h0.r_2.E(setLocals, composer, localMap)
            val setKeyHash = U0.g_2.g
            h0.r_2.w(composer, compoundKey, setKeyHash)
            val keyHashCheck = U0.g_2.h
            h0.r_2.A(composer, keyHashCheck)
            val setModifier = U0.g_2.d
            h0.r_2.E(setModifier, composer, applierModifier)

            // Header row with the action icon.
            val fillModifier2 = I0_2.d(companionObject, 1f)
            val rowPolicy: D0_2 = B0_2.a(E.l.b, v0.c_2.A, composer, 6)
            val rowKey = java.lang.Long.hashCode(composer.T)
            val rowLocals = composer.l()
            val rowModifier = v0.a_2.c(composer, fillModifier2)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            h0.r_2.E(setPolicy, composer, rowPolicy)
            h0.r_2.E(setLocals, composer, rowLocals)
            F2.a_2.q(rowKey, composer, setKeyHash, composer, keyHashCheck)
            h0.r_2.E(setModifier, composer, rowModifier)
            val actionIcon = Z8.b_2.E()
            val iconTint = C0.q_2.c
            composer.b0(30339511)
            val action = onAction
            // A new lambda is built and stored with composer.m0 only when composer.f(action) is
            // true or composer.Q() returned h0.l.a. Otherwise the object returned by composer.Q()
            // is cast and used as the click handler.
            val actionChanged = composer.f(action)
            var nextItem = composer.Q()
            if (actionChanged || nextItem === h0.l.a) {
                // The lambda captures the local action, so it calls the onAction that was current
                // when the lambda was built.
                nextItem = { action() }
                composer.m0(nextItem)
            }
            @Suppress("UNCHECKED_CAST")
            val clickAction = nextItem as () -> Unit
            // This p(false) closes composer.b0(30339511). The same b0-then-p(false) pairing later
            // encloses the hint and the stage list.
            composer.p(false)
            e0.u0_2.b(
                actionIcon,
                null,
                E.f_2.z(y.v_2.l(15, clickAction, null, companionObject, false), 4f),
                iconTint,
                composer,
                3120,
                0
            )
            // Closes the row block opened before the icon. The name column that follows is
            // therefore emitted after the row, not within it.
            composer.p(true)

            val x4 = E.B.a(columnArrangement, v0.c_2.E, composer, 48)
            val x5 = java.lang.Long.hashCode(composer.T)
            val z5 = composer.l()
            val applyM = v0.a_2.c(composer, companionObject)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            h0.r_2.E(setPolicy, composer, x4)
            h0.r_2.E(setLocals, composer, z5)
            F2.a_2.q(x5, composer, setKeyHash, composer, keyHashCheck)
            h0.r_2.E(setModifier, composer, applyM)
            val textColor = C0.q_2.d
            val titleSize = e.f_2.l(18)
            val titleWeight = j1.t_2.y
            U2_2.b(
                partnerName,
                null,
                textColor,
                titleSize,
                null,
                titleWeight,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1597824,
                0,
                262058
            )
            U2_2.b(
                stageTitle(currentStage, composer),
                null,
                C0.x_2.d(4292510929L),
                e.f_2.l(16),
                null,
                j1.t_2.x,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1597824,
                0,
                262058
            )
            // Closes the column opened with x4, which holds the partner name and the stage title.
            composer.p(true)
            composer.b0(2135074764)
            // The hint is skipped for Dating and Marriage only. For every other stage it runs,
            // even when currentStage is the last constant and nextStage equals it.
            if (currentStage != RelationshipStage.Dating && currentStage != RelationshipStage.Marriage) {
                // remaining is clamped to 0 for display. With nextStagePoints 100 and totalPoints
                // 130 it is -30 and the hint shows 0; with 100 and 70 it shows 30.
                val remaining = nextStagePoints - record.totalPoints
                val formattedStringResource3 = Z8.b_2.V(
                    2131886873,
                    arrayOf<Any>(if (remaining < 0) 0 else remaining, stageTitle(nextStage, composer)),
                    composer
                )
                val hintColor = C0.q_2.c(textColor, 0.9f)
                val hintSize = e.f_2.l(13)
                val paddingModifier3 = E.f_2.D(companionObject, 0f, 12f, 0f, 8f, 5)
                U2_2.b(
                    formattedStringResource3,
                    paddingModifier3,
                    hintColor,
                    hintSize,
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
                    null,
                    composer,
                    25008,
                    0,
                    262120
                )
            }
            composer.p(false)
            // The points line appears for every stage and pairs totalPoints with nextStagePoints.
            // For the last stage, the second figure is that stage's own minPoints.
            val formattedText = Z8.b_2.V(
                2131886874,
                arrayOf<Any>(record.totalPoints, nextStagePoints),
                composer
            )
            val pointsColor = C0.q_2.c(textColor, 0.7f)
            val pointsSize = e.f_2.l(12)
            val paddingModifier4 = E.f_2.D(companionObject, 0f, 0f, 0f, 12f, 7)
            U2_2.b(
                formattedText,
                paddingModifier4,
                pointsColor,
                pointsSize,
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
                null,
                composer,
                25008,
                0,
                262120
            )

            // Progress bar toward the next stage.
            val modifier4 = I0_2.f(I0_2.d(companionObject, 1f), 12f)
            // The outer box and the gradient element both get I0_2.f(..., 12f) and L.e_2.b(8f);
            // only their I0_2.d argument differs, 1f versus progress.
            val backgroundModifier = y.v_2.f(modifier4, C0.q_2.c(textColor, 0.08f), L.e_2.b(8f))
            val boxPolicy = E.t_2.d(v0.c_2.a, false)
            val boxKey = java.lang.Long.hashCode(composer.T)
            val boxLocals = composer.l()
            val boxModifier = v0.a_2.c(composer, backgroundModifier)
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            h0.r_2.E(setPolicy, composer, boxPolicy)
            h0.r_2.E(setLocals, composer, boxLocals)
            F2.a_2.q(boxKey, composer, setKeyHash, composer, keyHashCheck)
            h0.r_2.E(setModifier, composer, boxModifier)
            val modifier5 = I0_2.f(I0_2.d(companionObject, progress), 12f)
            val gradientColors = listOf(C0.q_2(C0.x_2.d(4288725481L)), C0.q_2(C0.x_2.d(4291864566L)))
            E.t_2.a(
                y.v_2.e(modifier5, v7.a_2.f(gradientColors), L.e_2.b(8f), 4),
                composer,
                0
            )
            composer.p(true)
            // E.f_2.g is called with 16f before the stage list and with 10f after every stage
            // item, including the last one.
            E.f_2.g(composer, I0_2.f(companionObject, 16f))
            composer.b0(2135135107)
            val stagesList2 = RelationshipStage.values()
            // Marriage is dropped while declaration order is kept, so stageItem runs for every
            // other stage regardless of which stage is current.
            val filteredList = ArrayList<RelationshipStage>()
            var filteredIndex = 0
            val size = stagesList2.size
            while (filteredIndex < size) {
                val element = stagesList2[filteredIndex]
                if (element != RelationshipStage.Marriage) {
                    filteredList.add(element)
                }
                filteredIndex++
            }
            val filteredIterator = filteredList.iterator()
            while (filteredIterator.hasNext()) {
                val stageOption = filteredIterator.next()
                // Every item receives the same record.totalPoints and the same fixed color value;
                // only stageOption varies.
                stageItem(stageOption, record.totalPoints, C0.x_2.d(4292510929L), composer, 384)
                E.f_2.g(composer, I0_2.f(companionObject, 10f))
            }
            composer.p(false)
            // This final p(true) closes the outer column opened at the top, after the list's b0
            // group has been closed by p(false).
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
