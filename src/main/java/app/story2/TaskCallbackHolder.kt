/*
 * One object serves several callback interfaces, and each entry point reads the four constructor
 * values through casts to the types that entry point needs. An instance is therefore usable only
 * through the one method whose expected types match the values it was built with. b completes a
 * TaskCompletionSource with the first value it receives and passes later values on, guarded by an
 * AtomicBoolean. d builds an s6.d_2 from lookups made through the resolver. get combines
 * result-channel states, derived writes and a snapshot into one returned value. then turns a
 * finished Task into a call that uses a URL.
 */
package app.story2

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

// Holds four captured values shared by several callbacks; each callback casts them to the types it expects.
class TaskCallbackHolder : R6.r_2, R6.t_2, Continuation<Any?, Any?>, x6.d_2 {
    /**
     * What each slot holds depends on the method that runs. For example, firstValue is cast to
     * K6.q_2 in b, to x6.q_2 in d, to M6.h_2 in get and to S6.d_2 in then, and a mismatched type
     * throws ClassCastException at the cast.
     */
    @JvmField
    val firstValue: Any?
    @JvmField
    val secondValue: Any?
    @JvmField
    val thirdValue: Any?
    @JvmField
    val fourthValue: Any?

    constructor(firstValue: Any?, secondValue: Any?, thirdValue: Any?, fourthValue: Any?) {
        this.firstValue = firstValue
        this.secondValue = secondValue
        this.thirdValue = thirdValue
        this.fourthValue = fourthValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun b(value: Any?) {
        val inboundStreamObserver = this.firstValue as K6.q_2
        val receivedAtLeastOneMessage = this.secondValue as AtomicBoolean
        val completionFutureSource = this.thirdValue as TaskCompletionSource<Any?>
        val statusFuture = this.fourthValue as R6.f_2
        val value = value as J6.e_2
        // compareAndSet lets exactly one call win, even when calls run concurrently. The first
        // value completes the task, and every later value goes to statusFuture.b together with the
        // observer.
        if (receivedAtLeastOneMessage.compareAndSet(false, true)) {
            A7.c_2.w(!completionFutureSource.getTask().isComplete(), "Already fulfilled first user task")
            // setResult throws IllegalStateException on an already completed TaskCompletionSource,
            // so the first value can be delivered only once.
            completionFutureSource.setResult(value)
        } else {
            statusFuture.b(I1.j_2(4, inboundStreamObserver, value))
        }
    }

    override fun d(resolver: c6.o_2): Any {
        // Each of the four values is passed to resolver.c as a key. The first three results are
        // cast to Executor and the last to ScheduledExecutorService, in that argument order.
        return s6.d_2(resolver.a(k6.h_2::class.java) as k6.h_2, resolver.d(U6.g_2::class.java), resolver.c(firstValue as x6.q_2) as Executor, resolver.c(secondValue as x6.q_2) as Executor, resolver.c(thirdValue as x6.q_2) as Executor, resolver.c(fourthValue as x6.q_2) as ScheduledExecutorService)
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any? {
        val resultChannel = firstValue as M6.h_2
        val referenceResultChannels = secondValue as HashSet<*>
        val cumulativeChanges = thirdValue as List<O6.h_2>
        val consistentSnapshot = fourthValue as k6.r_2

        // A channel whose prepare state returns false from f() is recorded as ungrounded, and
        // later gets null instead of its index data.
        val referenceResultChannelToPrepareStateMap = resultChannel.e.j(referenceResultChannels)
        val ungroundedResultChannels = HashSet<N6.h_2>()
        for (entry in referenceResultChannelToPrepareStateMap.entries) {
            if (!(entry.value as N6.k_2).f()) {
                ungroundedResultChannels.add(entry.key as N6.h_2)
            }
        }

        val firstAttemptResultChannelToCommitStateData = resultChannel.f
        val resultChannelToCommitStateMap = HashMap<Any?, Any?>()
        // The empty map is passed to a0 and then to B, so anything a0 puts into it reaches B.
        firstAttemptResultChannelToCommitStateData.a0(resultChannelToCommitStateMap, referenceResultChannelToPrepareStateMap.keys)
        val resultChannelToPrepareCommitStatePairMap = firstAttemptResultChannelToCommitStateData.B(referenceResultChannelToPrepareStateMap, resultChannelToCommitStateMap, HashSet<N6.h_2?>())

        val cumulativeChangeWrites = ArrayList<O6.h_2>()
        for (cumulativeChange in cumulativeChanges) {
            val resultChannel = cumulativeChange.a
            // The cast throws if a change's channel has no entry in the pair map, because null
            // cannot be cast to M6.t_2.
            val resultChannelToCommitStatePair = resultChannelToPrepareCommitStatePairMap[resultChannel] as M6.t_2
            val indexConfiguration = resultChannelToCommitStatePair.a

            // The write is created lazily, so a change whose table writes all produce null adds
            // nothing to cumulativeChangeWrites.
            var write: N6.l? = null

            for (tableChangeWrite in cumulativeChange.c as List<O6.g_2>) {
                val tableChangeWriteResultChannel = tableChangeWrite.a
                val tableChangeWriteTemplate = indexConfiguration.e.g(tableChangeWriteResultChannel)
                val tableChangeWritePersistenceUnit = tableChangeWrite.b.b(tableChangeWriteTemplate)

                if (tableChangeWritePersistenceUnit != null) {
                    if (write == null) {
                        write = N6.l()
                    }
                    write.h(tableChangeWrite.a, tableChangeWritePersistenceUnit)
                }
            }

            if (write != null) {
                val writeAdditions = write.b()
                val writeRemovals = N6.l.c(writeAdditions.L())
                val writeTruncate = O6.l(cumulativeChange.a, write, writeRemovals, O6.m(null, true))
                cumulativeChangeWrites.add(writeTruncate)
            }
        }

        // The attempt receives both the original changes and the derived writes. Its result
        // supplies the commit log and the set of channels looped over below.
        val attemptData = resultChannel.c.a(consistentSnapshot, cumulativeChangeWrites, cumulativeChanges)

        val commitLog = attemptData.a
        val resultChannelCommitStatusMap = HashMap<Any, Any?>()
        for (resultChannel in attemptData.b() as HashSet<N6.h_2>) {
            val indexConfiguration = (resultChannelToPrepareCommitStatePairMap[resultChannel] as M6.t_2).a
            val indexData: O6.f_2? = attemptData.a(indexConfiguration, (resultChannelToPrepareCommitStatePairMap[resultChannel] as M6.t_2).b)
            // Ungrounded channels from the first loop get null here in place of their index data.
            val updatedIndexData = if (!ungroundedResultChannels.contains(resultChannel)) indexData else null
            val resultChannelCommitState = O6.h_2.c(indexConfiguration, updatedIndexData)
            // A channel for which O6.h_2.c returns null is left out of the status map.
            if (resultChannelCommitState != null) {
                resultChannelCommitStatusMap[resultChannel] = resultChannelCommitState
            }
            if (!indexConfiguration.f()) {
                indexConfiguration.b(N6.n_2.b)
            }
        }

        // This call runs for its effect only, and its return value is ignored.
        resultChannel.d.a(commitLog, resultChannelCommitStatusMap)

        return M6.f_2.a(commitLog, resultChannelToPrepareCommitStatePairMap)
    }

    override fun then(resultProcessor: Task<Any?>): Any? {
        val uriFetcherFactory = firstValue as S6.d_2
        val targetBucket = secondValue as String
        val taskCompletionUrlRequestFactory = fourthValue as S6.j_2
        // An unsuccessful input task produces a failed task carrying its exception, and no URL is
        // built.
        if (!resultProcessor.isSuccessful()) {
            return Tasks.forException<Any>(resultProcessor.getException()!!)
        }

        val resultProcessorResult = resultProcessor.result as S6.k_2
        // Format string h receives f, e and the bucket, in that order. A non-null g replaces the
        // formatted result, so a g of X and a bucket b give X/b.
        val baseURL: String = String.format(uriFetcherFactory.h, uriFetcherFactory.f, uriFetcherFactory.e, targetBucket)
        val staticOverrideBaseURL: String? = uriFetcherFactory.g
        val effectiveBaseURL: String = if (staticOverrideBaseURL != null) "$staticOverrideBaseURL/$targetBucket" else baseURL

        val url: URL = try {
            URL(effectiveBaseURL)
        } catch (e: MalformedURLException) {
            // A malformed URL is rethrown as an IllegalStateException that wraps the
            // MalformedURLException.
            throw IllegalStateException(e)
        }
        // thirdValue is passed on without a cast, unlike the other three slots.
        return uriFetcherFactory.a(url, thirdValue, resultProcessorResult, taskCompletionUrlRequestFactory)

    }

}
