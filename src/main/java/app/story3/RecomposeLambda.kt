/*
 * Bundles two unrelated callbacks behind one Function1, and kind, fixed by the constructor used,
 * picks which one runs: 0 for the constructor taking h0.W_2 states, 1 for the one taking an
 * h0.x0_2. Both constructors store their arguments into the same nine untyped fields, and invoke
 * casts them back, so each field's type depends on kind. With kind 0, invoke adds three entries to
 * the scope it receives. With kind 1, invoke takes a frame time, may run an animation step, then
 * loops over the items, pending, ready, applier and monitor collections until the work is drained.
 * Every failure path in that loop reports through state.J and h0.w0_2.d and then returns.
 */
package app.story3

import android.os.Trace

class RecomposeLambda : kotlin.jvm.functions.Function1<kotlin.Any?, kotlin.Any?> {
  /**
   * Set to 0 by the first constructor and 1 by the second; invoke runs the scope branch only for 0
   * and the frame branch otherwise.
   */
  val kind: Int
  val primary: kotlin.Any?
  val secondary: kotlin.Any?
  val tertiary: kotlin.Any?
  val pending: kotlin.Any?
  val applier: kotlin.Any?
  val callbacks: kotlin.collections.Collection<*>
  /**
   * With kind 1 this holds the list invoke works through first, and invoke casts it to
   * MutableList, so a read-only list here would fail at that cast.
   */
  val items: kotlin.collections.List<*>
  val ready: kotlin.Any?
  val monitor: kotlin.Any?
  constructor(state: h0.W_2, state2: h0.W_2, state3: h0.W_2, state4: h0.W_2, state5: h0.W_2, shouldKeepRecomposing: t0.p_2, toInsert: kotlin.collections.List<kotlin.Any>, state6: h0.W_2, knownChanged: h0.W_2) {
        this.kind = 0
        this.primary = state
        this.secondary = state2
        this.tertiary = state3
        this.pending = state4
        this.applier = state5
        this.callbacks = shouldKeepRecomposing
        this.items = toInsert
        this.ready = state6
        this.monitor = knownChanged
    }
  /**
   * Arguments are not stored in parameter order: toRecompose goes to items, toInsert to pending,
   * resume to ready and shouldKeepRecomposing to callbacks. invoke reads them back by field, so
   * changing one side means changing the other.
   */
  constructor(state: h0.x0_2, knownChanged: t.L_2, invalidated: t.L_2, toRecompose: kotlin.collections.MutableList<kotlin.Any>, toInsert: kotlin.collections.List<kotlin.Any>, changeCount: t.L_2, resume: kotlin.collections.MutableList<kotlin.Any>, throwable: t.L_2, shouldKeepRecomposing: kotlin.collections.Set<kotlin.Any>) {
        this.kind = 1
        this.primary = state
        this.secondary = knownChanged
        this.tertiary = invalidated
        this.items = toRecompose
        this.pending = toInsert
        this.applier = changeCount
        this.ready = resume
        this.monitor = throwable
        this.callbacks = shouldKeepRecomposing
    }
      // 实现 invoke 方法
    /**
     * kind 为 0 时向列表作用域添加三个条目；否则执行一帧的动画与重组流程，并处理重组中的异常。
     *
     * @param t 列表作用域，或帧时间
     */
    override fun invoke(t: kotlin.Any?): kotlin.Any? {
        when (this.kind) {
            0 -> {
                val state = this.primary as h0.W_2
                val state2 = this.secondary as h0.W_2
                val state3 = this.tertiary as h0.W_2
                val state4 = this.pending as h0.W_2
                val state5 = this.applier as h0.W_2
                val shouldKeepRecomposing = this.callbacks as t0.p_2
                val toInsert = this.items as kotlin.collections.List<kotlin.Any>
                val state6 = this.ready as h0.W_2
                val knownChanged = this.monitor as h0.W_2
                // t must be the scope for kind 0 and a Long for kind 1; any other type throws
                // ClassCastException at these casts.
                val listScope = t as G.j_2
                // Three entries are added in fixed order: the shared first item, then the state
                // content, then the list content, each call passing 3 as its last argument.
                G.j_2.p(listScope, LazyListSingletons.firstItem, 3)
                val stateItem = StateItemContent(state, state2, state3, state4, state5)
                // Each content is wrapped by p0.d_2 with true and its own integer constant before
                // being added.
                G.j_2.p(listScope, p0.d_2(stateItem, true, -1483411691), 3)
                val listItem = ListItemContent(shouldKeepRecomposing, toInsert, state6, knownChanged, 0)
                G.j_2.p(listScope, p0.d_2(listItem, true, 149486038), 3)
                return kotlin.Unit
            }
            else -> {
                val state = this.primary as h0.x0_2
                val state2 = this.secondary as t.L_2
                val state3 = this.tertiary as t.L_2
                val state4 = this.items as kotlin.collections.MutableList<kotlin.Any>
                val state5 = this.pending as kotlin.collections.List<kotlin.Any>
                val state6 = this.applier as t.L_2
                // The local names do not match the fields: callbacks holds the ready list,
                // toRecompose holds the callbacks set, state4 is the items list and state5 the
                // pending list.
                val callbacks = this.ready as kotlin.collections.MutableList<kotlin.Any>
                val knownChanged = this.monitor as t.L_2
                val toRecompose = this.callbacks as kotlin.collections.Set<kotlin.Any>
                val frameTime = t as Long
                // state.z() is called while holding state.c's monitor, and its Boolean result
                // decides whether the animation section runs this frame.
                val hasBroadcastFrameClockAwaiters = synchronized (state.c) {
                    state.z()
                }
                if (hasBroadcastFrameClockAwaiters) {
                    // The section is ended in finally, so begin and end stay balanced even if the
                    // step throws.
                    Trace.beginSection("Recomposer:animation")
                    try {
                        // The frame time and 3 go to M.c_2, and its result is passed to o on
                        // state.a.c after casting that to M2.b_2.
                        val markers = M.c_2(frameTime, 3)
                        (state.a.c as M2.b_2).o(markers)
                        // t0.l.j.h is read under the lock on t0.l.c; t0.l.a() runs only when that
                        // value is non-null and its h() returns true, and it runs after the lock
                        // is released.
                        val hasChanges = synchronized (t0.l.c) {
                            val modified = t0.l.j.h
                            modified != null && modified.h()
                        }
                        if (hasChanges) {
                            t0.l.a()
                        }
                    } finally {
                        Trace.endSection()
                    }
                }

                // This section stays open for the whole loop below, including its early returns,
                // and is closed only by the outer finally.
                Trace.beginSection("Recomposer:recompose")
                try {
                    state.K()
                    // Under state.c, the first c entries of state.i's array a are appended to
                    // items, then state.i.h() is called inside the same lock. Example: with c = 2,
                    // a[0] and a[1] are appended.
                    synchronized (state.c) {
                        val snapshotTable = state.i
                        val pinocchioKeyTable = snapshotTable.a
                        val streamPayloadTable = snapshotTable.c
                        var index = 0
                        while (index < streamPayloadTable) {
                            val pointer = pinocchioKeyTable[index] as h0.x_2
                            state4.add(pointer)
                            index++
                        }

                        state.i.h()
                    }

                    // state2.b() and state3.b() run once before the loop and again, in reverse
                    // order, on the normal exit.
                    state2.b()
                    state3.b()
                    // Each pass either finishes the frame when both lists are empty, or handles
                    // items, refills it, and once items stays empty handles pending; the loop is
                    // left only through a return.
                    while (true) {
                        if (state4.isEmpty() && state5.isEmpty()) {
                            // The current t0.l.j() value picks the wrapper: a t0.b_2 instance goes
                            // to t0.C_2 with extra flags, anything else to t0.D_2.
                            val base = t0.l.j()
                            val compatible = base as? t0.b_2
                            val nested: t0.f_2 = if (compatible != null) {
                                t0.C_2(compatible, null, null, true, false)
                            } else {
                                t0.D_2(base, null, true, false)
                            }
                            try {
                                // The value from nested.j() goes back to t0.f_2.q in the inner
                                // finally, and nested.c() runs in the outer finally, so both run
                                // in that order on every exit, including the early returns below.
                                var nativeBundle = nested.j()
                                try {
                                    // All ready entries are first passed to knownChanged.a, and
                                    // only then does each have d() called; a throw in either loop
                                    // ends the frame.
                                    if (callbacks.isNotEmpty()) {
                                        try {
                                            for (i in 0 until callbacks.size) {
                                                knownChanged.a(callbacks[i] as h0.x_2)
                                            }
                                            for (i in 0 until callbacks.size) {
                                                (callbacks[i] as h0.x_2).d()
                                            }
                                        } catch (e: Throwable) {
                                            try {
                                                // Every failure path in this method has this shape:
                                                // report e through state.J with null, pass state and
                                                // the seven working collections to h0.w0_2.d, clear
                                                // the collection being processed in finally, then
                                                // return Unit.
                                                state.J(e, null)
                                                h0.w0_2.d(state, state4, state5, callbacks, state6, knownChanged, state2, state3)
                                            } finally {
                                                callbacks.clear()
                                            }
                                            return kotlin.Unit
                                        }
                                        callbacks.clear()
                                    }

                                    // applier runs only when its h() is true: it is first handed
                                    // to knownChanged.k, then f() is called on each stored
                                    // element.
                                    if (state6.h()) {
                                        try {
                                            knownChanged.k(state6)
                                            // 遍历散列集合中已占用的槽位
                                            val elements = state6.b
                                            val metadata = state6.a
                                            // metadata holds one Long per group of eight slots,
                                            // and lastIndex is the last group scanned; an array of
                                            // size 0 or 1 gives lastIndex < 0 and skips the scan.
                                            val lastIndex = metadata.size - 2
                                            if (lastIndex >= 0) {
                                                var group = 0
                                                while (true) {
                                                    var slot = metadata[group]
                                                    // A group is scanned only when this bit test differs
                                                    // from the mask constant; groups that match it are
                                                    // skipped without reading elements.
                                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                        // count is 8 for every group before lastIndex and 7
                                                        // for the last: with group = lastIndex the
                                                        // difference 0 inverts to -1 and ushr 31 gives 1,
                                                        // while a negative difference inverts to a
                                                        // non-negative value giving 0.
                                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                                        for (j in 0 until count) {
                                                            // Each byte of the group word is one slot, lowest
                                                            // byte first; a value below 0x80 marks an occupied
                                                            // slot whose element sits at group * 8 + j.
                                                            if ((slot and 0xffL) < 0x80L) {
                                                                (elements[(group shl 3) + j] as h0.x_2).f()
                                                            }
                                                            slot = slot shr 8
                                                        }
                                                        // Only the last group is short, so the scan stops
                                                        // there.
                                                        if (count != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (group == lastIndex) {
                                                        break
                                                    }
                                                    group++
                                                }
                                            }
                                        } catch (e: Throwable) {
                                            try {
                                                state.J(e, null)
                                                h0.w0_2.d(state, state4, state5, callbacks, state6, knownChanged, state2, state3)
                                            } finally {
                                                // state6.b() runs on both the failure and the normal
                                                // path, after the scan.
                                                state6.b()
                                            }
                                            return kotlin.Unit
                                        }
                                        state6.b()
                                    }

                                    // The same slot scan over monitor calls g() on each stored
                                    // element; it runs after the applier scan, which already
                                    // passed state6 to knownChanged.k.
                                    if (knownChanged.h()) {
                                        try {
                                            // 遍历散列集合中已占用的槽位
                                            val elements = knownChanged.b
                                            val metadata = knownChanged.a
                                            val lastIndex = metadata.size - 2
                                            if (lastIndex >= 0) {
                                                var group = 0
                                                while (true) {
                                                    var slot = metadata[group]
                                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                        val count = 8 - ((group - lastIndex).inv() ushr 31)
                                                        for (j in 0 until count) {
                                                            if ((slot and 0xffL) < 0x80L) {
                                                                (elements[(group shl 3) + j] as h0.x_2).g()
                                                            }
                                                            slot = slot shr 8
                                                        }
                                                        if (count != 8) {
                                                            break
                                                        }
                                                    }
                                                    if (group == lastIndex) {
                                                        break
                                                    }
                                                    group++
                                                }
                                            }
                                        } catch (e: Throwable) {
                                            try {
                                                state.J(e, null)
                                                h0.w0_2.d(state, state4, state5, callbacks, state6, knownChanged, state2, state3)
                                            } finally {
                                                knownChanged.b()
                                            }
                                            return kotlin.Unit
                                        }
                                        knownChanged.b()
                                    }
                                } finally {
                                    t0.f_2.q(nativeBundle)
                                }
                            } finally {
                                nested.c()
                            }
                            // Normal exit: state.y() runs under state.c, then t0.l.j().m(), then
                            // tertiary and secondary are b()-called and state.q is set to null
                            // before returning.
                            synchronized (state.c) {
                                state.y()
                            }
                            t0.l.j().m()
                            state3.b()
                            state2.b()
                            state.q = null
                            return kotlin.Unit
                        }

                        try {
                            for (b in 0 until state4.size) {
                                val movedContent = state4[b] as h0.x_2
                                val modifiedValue = state.I(movedContent, state2)
                                if (modifiedValue != null) {
                                    callbacks.add(modifiedValue)
                                }

                                state3.a(movedContent)
                            }
                        } catch (e: Throwable) {
                            try {
                                state.J(e, null)
                                h0.w0_2.d(state, state4, state5, callbacks, state6, knownChanged, state2, state3)
                            } finally {
                                state4.clear()
                            }
                            return kotlin.Unit
                        }

                        // items is cleared only after every entry is handled, so indices stay
                        // valid in the loop above.
                        state4.clear()
                        // Refill runs only when secondary's h() is true or state.i still holds
                        // entries.
                        if (state2.h() || state.i.c != 0) {
                            synchronized (state.c) {
                                val recomposeScopeListy = state.D()
                                var k = 0
                                val insertions = recomposeScopeListy.size

                                while (k < insertions) {
                                    val invalidation = recomposeScopeListy[k] as h0.x_2
                                    // An entry from state.D() is added to items only when
                                    // tertiary's c() is false for it and its w() returns true for
                                    // the callbacks set.
                                    if (state3.c(invalidation) || !invalidation.w(toRecompose)) {
                                        k++
                                        continue
                                    }

                                    state4.add(invalidation)
                                    k++
                                }

                                val filters = state.i
                                val removals = filters.c
                                var removedCount = 0
                                var indexx = 0

                                // Entries of state.i that are not in tertiary or items move to
                                // items, and the rest shift left over them in place. Example: a =
                                // [A, B, C] with only B moved gives removedCount 1, C moves to
                                // index 1, and c drops from 3 to 2.
                                while (indexx < removals) {
                                    val objecty = filters.a[indexx] as h0.x_2
                                    if (!state3.c(objecty) && !state4.contains(objecty)) {
                                        state4.add(objecty)
                                        ++removedCount
                                    } else if (removedCount > 0) {
                                        val array = filters.a
                                        array[indexx - removedCount] = array[indexx]
                                    }

                                    ++indexx
                                }

                                // The unused tail from removals - removedCount up to removals is
                                // passed to p8.k_2.H before the count is reduced.
                                p8.k_2.H(filters.a, removals - removedCount, removals)
                                filters.c -= removedCount
                            }
                        }

                        // New items restart the loop, so they are handled before any pending work.
                        if (!state4.isEmpty()) {
                            continue
                        }
                        try {
                            // pending goes with state to h0.w0_2.i before and after each round;
                            // while it is non-empty, every element of the Iterable that state.H
                            // returns is added to applier through j().
                            h0.w0_2.i(state5, state)
                            while (state5.isNotEmpty()) {
                                val set = state.H(state5, state2) as Iterable<*>
                                val it = set.iterator()

                                while (it.hasNext()) {
                                    val insertedInstance = it.next()
                                    state6.j(insertedInstance)
                                }

                                h0.w0_2.i(state5, state)
                            }
                        } catch (e: Throwable) {
                            // Unlike the other failure paths, this one clears nothing in a finally
                            // block.
                            state.J(e, null)
                            h0.w0_2.d(state, state4, state5, callbacks, state6, knownChanged, state2, state3)
                            return kotlin.Unit
                        }
                    }
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
