/*
 * A decompiled copy of a library's own code, not app code: Firestore query filter normalisation
 * (DNF), Firestore server-timestamp helpers, the Android Topics API result mapping, GMS Task
 * helpers, the Compose text-layout cache, Parcel and collection helpers. Moved unchanged out of
 * StoryComposeUtils.kt, where the first commit had them as members of the same object; this file
 * is on README's Left out list and is not built.
 */
package app.story.compose

import android.adservices.topics.GetTopicsResponse
import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.NavDestination
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.Timestamp
import filters.CompositeFilter
import filters.FieldFilter
import filters.Filter
import filters.InFilter
import java.io.IOException
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import textlayout.TextLayoutCacheEntry
import topics.EncryptedTopicItem
import topics.TopicItem
import topics.api.TopicsResponse
import util.Checks.checkArgument
import values.DocumentValue

/**
 * Filter normalisation, Topics result mapping, text-layout caching, task completion and small
 * collection, Parcel and text helpers, gathered as plain functions on one stateless object; the
 * only shared state touched is TextLayoutCacheEntry.cached.
 */
object StoryComposeUtils {
    /**
     * Children are normalised first and then flattened, so only an AND that still holds a
     * composite child gets here; for example AND(a, OR(b, c)) folds through combineAnd into
     * OR(AND(a, b), AND(a, c)).
     */
    fun toDisjunctiveNormalForm(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        if (filter is FieldFilter) {
            return filter
        }
        filter as CompositeFilter
        val filters = filter.getFilters()
        // A one-child composite means the same as its child, so it is normalised in place of the
        // wrapper.
        if (filters.size == 1) {
            return toDisjunctiveNormalForm(filter.getFilters()[0])
        }
        val subfilters = ArrayList<Filter>()
        for (subfilter in filter.getFilters()) {
            subfilters.add(toDisjunctiveNormalForm(subfilter))
        }
        val result = flattenFilter(CompositeFilter(filter.getOp(), subfilters))
        if (isDnfForm(result)) {
            return result
        }
        // These checks hold once isDnfForm has failed: an OR whose children are already in DNF
        // stays in DNF after flattening, so what is left must be an AND of at least two children.
        checkArgument(result is CompositeFilter, "field filters are already in DNF form.")
        val compositeResult = result as CompositeFilter
        checkArgument(
            compositeResult.isConjunction(),
            "Disjunction of filters all of which are already in DNF form is itself in DNF form."
        )
        checkArgument(
            compositeResult.getFilters().size > 1,
            "Single-filter composite filters are already in DNF form."
        )
        // Folds left to right, so with children x, y, z this computes combineAnd(combineAnd(x, y),
        // z).
        var result2: Filter = compositeResult.getFilters()[0]
        for (i in 1 until compositeResult.getFilters().size) {
            result2 = combineAnd(result2, compositeResult.getFilters()[i])
        }
        return result2
    }

    /**
     * Each IN filter becomes an OR of equality filters on the same field, so field IN [x, y] turns
     * into OR(field == x, field == y); an empty value list gives an OR with no children. Composite
     * filters are rebuilt with their own operator and are not flattened.
     */
    fun expandInFilters(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        val expandedFilters = ArrayList<Filter>()
        if (filter is FieldFilter) {
            val fieldFilter = filter
            if (fieldFilter is InFilter) {
                for (element in fieldFilter.getValue().getArrayValue().getValuesList()) {
                    expandedFilters.add(FieldFilter.create(fieldFilter.getField(), FieldFilter.Operator.EQUAL, element))
                }
                return CompositeFilter(CompositeFilter.Operator.OR, expandedFilters)
            }
            return fieldFilter
        }
        for (subfilter in (filter as CompositeFilter).getFilters()) {
            expandedFilters.add(expandInFilters(subfilter))
        }
        return CompositeFilter(filter.getOp(), expandedFilters)
    }

    /**
     * Plain and encrypted topics are mapped separately and keep the response's order; each item
     * keeps its taxonomy and model versions, or its key identifier, ciphertext and encapsulated
     * key.
     */
    fun toTopicsResult(response: GetTopicsResponse): TopicsResponse {
        val topics = response.topics.map { topic ->
            TopicItem(
                topic.taxonomyVersion,
                topic.modelVersion,
                topic.topicId
            )
        }

        val encryptedTopics = response.encryptedTopics.map { encryptedTopic ->
            EncryptedTopicItem(
                encryptedTopic.keyIdentifier,
                encryptedTopic.encryptedTopic,
                encryptedTopic.encapsulatedKey
            )
        }

        return TopicsResponse(topics, encryptedTopics)
    }

    // Reuses the given or the last created entry while direction, style, density and resolver still match.
    fun rememberTextLayoutCache(
        cache: TextLayoutCacheEntry?,
        layoutDirection: LayoutDirection,
        style: TextStyle,
        density: Density,
        fontFamilyResolver: FontFamily.Resolver
    ): TextLayoutCacheEntry {
        // Only the density value is compared, not fontScale, and the resolver is compared by
        // identity, so an equal but separate resolver object misses the cache.
        if (cache != null &&
            layoutDirection == cache.layoutDirection &&
            resolveDefaults(style, layoutDirection) == cache.textStyle &&
            density.density == cache.density.density &&
            fontFamilyResolver === cache.fontFamilyResolver
        ) {
            return cache
        }
        // The shared cached entry lets a caller that passes null or a stale entry still reuse
        // whatever the previous call built.
        val p4 = TextLayoutCacheEntry.cached
        if (p4 != null &&
            layoutDirection == p4.layoutDirection &&
            resolveDefaults(style, layoutDirection) == p4.textStyle &&
            density.density == p4.density.density &&
            fontFamilyResolver === p4.fontFamilyResolver
        ) {
            return p4
        }
        // The style is stored already resolved for the direction, so later comparisons line up,
        // and the Density is copied into a new instance before the entry becomes the shared cached
        // one.
        return TextLayoutCacheEntry(
            layoutDirection,
            resolveDefaults(style, layoutDirection),
            Density(density.density, density.fontScale),
            fontFamilyResolver
        ).also { TextLayoutCacheEntry.cached = it }
    }

    fun resourceIdToName(context: Context, id: Int): String {
        // Only ids above 0x00FFFFFF are looked up; smaller ids, negative ones and any that
        // Resources can't find come back as their decimal text.
        return if (id > 0x00FFFFFF) {
            try {
                context.getResources().getResourceName(id)
            } catch (e: Resources.NotFoundException) {
                id.toString()
            }
        } else {
            id.toString()
        }
    }

    /**
     * The sequence starts with the destination itself and then walks up through each parent until
     * one is null.
     */
    fun toStoryUser(destination: NavDestination): Sequence<NavDestination> =
        generateSequence(destination) { it.parent }

    /**
     * Reads the field with no null check, so the value is expected to be a server-timestamp map
     * that holds this field.
     */
    fun getLocalWriteTime(snapshot: DocumentValue): Timestamp {
        return snapshot.mapValue()
            .getField("__local_write_time__")
            .getTimestampValue()
    }

    /**
     * Follows the chain while the stored previous value is itself a server timestamp, so it
     * returns the first value that isn't one, or null when the field is absent.
     */
    fun getPreviousValue(value: DocumentValue): DocumentValue? {
        val field = value.mapValue().getFieldOrNull("__previous_value__")
        return if (field != null && isServerTimestamp(field)) {
            getPreviousValue(field)
        } else {
            field
        }
    }

    // DNF: a field filter, a flat conjunction, or a disjunction of field filters and flat conjunctions.
    fun isDnfForm(filter: Filter): Boolean {
        // Both accepted shapes have no composite filter below the second level.
        if (filter is FieldFilter) {
            return true
        }
        if (filter is CompositeFilter) {
            if (filter.getFilters().none { it is CompositeFilter } && filter.isConjunction()) {
                return true
            }
            if (filter.getOp() == CompositeFilter.Operator.OR) {
                for (subfilter in filter.getFilters()) {
                    if (subfilter !is FieldFilter) {
                        if (subfilter is CompositeFilter &&
                            subfilter.getFilters().none { it is CompositeFilter } &&
                            subfilter.isConjunction()
                        ) {
                            continue
                        }
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Null input, a non-map value or a missing __type__ all give false, because the safe calls end
     * in null.
     */
    fun isServerTimestamp(value: DocumentValue?): Boolean {
        return "server_timestamp" == value?.mapValue()?.getFieldOrNull("__type__")?.stringValue()
    }

    /**
     * setResult and setException throw when the task has already completed; trySetTaskResult below
     * returns false in that case.
     */
    fun setTaskResult(status: Status, result: Any?, completionSource: TaskCompletionSource<Any?>) {
        if (status.isSuccess) {
            completionSource.setResult(result)
        } else {
            completionSource.setException(ApiExceptionUtil.fromStatus(status))
        }
    }

    /**
     * With two or more elements they are copied first, so later changes to the input list don't
     * show through the returned view.
     */
    fun <T> immutableListOf(elements: ArrayList<T>): List<T> {
        return when (elements.size) {
            0 -> emptyList()
            1 -> java.util.Collections.singletonList(elements.first())
            else -> java.util.Collections.unmodifiableList(ArrayList(elements))
        }
    }

    /**
     * The copy into a LinkedHashMap keeps the input's iteration order; a single entry becomes a
     * one-entry singleton map.
     */
    fun <K, V> toImmutableMap(map: Map<K, V>): Map<K, V> {
        return when (map.size) {
            0 -> emptyMap()
            1 -> {
                val entry = map.entries.first()
                java.util.Collections.singletonMap(entry.key, entry.value)
            }
            else -> java.util.Collections.unmodifiableMap(LinkedHashMap(map))
        }
    }

    /**
     * Rounds half up to one decimal place, because maxFrac is 1 and factor is 10; for example
     * -2.46 scales to -24.6, floors to -25 with frac 0.4, and gives -2.5.
     */
    fun formatFloat(value: Float): String {
        return when {
            value.isNaN() -> "NaN"
            value.isInfinite() -> if (value < 0) "-Infinity" else "Infinity"
            else -> {
                val maxFrac = max(1, 0)
                val factor = 10.0f.pow(maxFrac)
                val scaled = value * factor
                // floor drops the fraction. For example, 2.46 scales to 24.6: floored is 24 and
                // frac is 0.6, so the result is 25 / 10 = 2.5.
                val floored = floor(scaled)
                val frac = scaled - floored
                val result = (if (frac >= 0.5f) floored + 1 else floored) / factor
                if (maxFrac > 0) result.toString() else result.toInt().toString()
            }
        }
    }

    fun trySetTaskResult(status: Status, result: Any?, completionSource: TaskCompletionSource<Any?>): Boolean {
        return if (status.isSuccess) {
            completionSource.trySetResult(result)
        } else {
            completionSource.trySetException(ApiExceptionUtil.fromStatus(status))
        }
    }

    /**
     * The writer puts an int flag before the object; 0 means null and nothing further is read from
     * the parcel.
     */
    fun <T : Parcelable?> readParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
        val present = parcel.readInt()
        return if (present != 0) creator.createFromParcel(parcel) else null
    }

    @Throws(IOException::class)
    fun appendValue(
        receiver: StringBuilder,
        obj: Any?,
        transform: ((Any?) -> CharSequence)?
    ) {
        // A transform wins over every type check; a null obj is appended as CharSequence, which
        // StringBuilder writes as the text null.
        when {
            transform != null -> receiver.append(transform(obj))
            obj == null -> receiver.append(obj as CharSequence?)
            obj is CharSequence -> receiver.append(obj)
            obj is Char -> receiver.append(obj)
            else -> receiver.append(obj.toString())
        }
    }

    fun requireFieldOrComposite(filter: Filter) {
        checkArgument(
            filter is FieldFilter || filter is CompositeFilter,
            "Only field filters and composite filters are accepted."
        )
    }

    /**
     * A filter is returned as it is when none of its children is composite. Merging only goes one
     * level per pass, so AND(a, AND(b, c), OR(d, e)) becomes AND(a, b, c, OR(d, e)).
     */
    fun flattenFilter(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        if (filter is FieldFilter) {
            return filter
        }
        filter as CompositeFilter
        val filters = filter.filters
        val op = filter.getOp()
        // A one-child composite collapses to its flattened child at any depth.
        if (filters.size == 1) {
            return flattenFilter(filters[0])
        }
        // Only rebuilt when a child is itself composite; children with the same operator are merged in.
        for (subfilter in filters) {
            if (subfilter is CompositeFilter) {
                val subfilters = filters.map {
                    flattenFilter(it)
                }.flatMap {
                    when (it) {
                        is FieldFilter -> listOf(it)
                        is CompositeFilter -> {
                            if (it.op == op) {
                                it.filters
                            } else {
                                listOf(it)
                            }
                        }
                        else -> emptyList()
                    }
                }
                return if (subfilters.size == 1) {
                    subfilters[0]
                } else {
                    CompositeFilter(op, subfilters)
                }
            }
        }
        return filter
    }

    /**
     * The result is always flattened, so nested operators that match are merged.
     */
    fun combineAnd(a: Filter, b: Filter): Filter {
        requireFieldOrComposite(a)
        requireFieldOrComposite(b)
        val result = when {
            a is FieldFilter && b is FieldFilter -> {
                CompositeFilter(CompositeFilter.Operator.AND, listOf(a, b))
            }
            a is FieldFilter && b is CompositeFilter -> distributeAnd(a, b)
            a is CompositeFilter && b is FieldFilter -> distributeAnd(b, a)
            else -> {
                a as CompositeFilter
                b as CompositeFilter
                checkArgument(
                    a.filters.isNotEmpty() && b.filters.isNotEmpty(),
                    "Found an empty composite filter"
                )
                val (compositeFilter1, compositeFilter2) =
                    if (a.op == CompositeFilter.Operator.OR) {
                        a to b
                    } else {
                        b to a
                    }
                // Two conjunctions are joined into one AND of all their children. In every other
                // case each child of the OR side is ANDed with the whole other side: OR(a, b) with
                // AND(c, d) gives OR(AND(c, d, a), AND(c, d, b)), and OR(a, b) with OR(c, d)
                // flattens to an OR of four two-filter ANDs.
                if (a.isConjunction && b.isConjunction) {
                    CompositeFilter(
                        a.op,
                        a.filters + b.filters
                    )
                } else {
                    CompositeFilter(
                        CompositeFilter.Operator.OR,
                        compositeFilter1.filters.map { combineAnd(it, compositeFilter2) }
                    )
                }
            }
        }
        return flattenFilter(result)
    }

    /**
     * The field filter is added after b's own children, so AND(c, d) with a gives AND(c, d, a).
     * Against an OR it is ANDed into each alternative, so OR(c, d) gives OR(AND(a, c), AND(a, d)).
     */
    fun distributeAnd(a: FieldFilter, b: CompositeFilter): CompositeFilter {
        return when {
            b.isConjunction -> {
                val filters = b.filters.toMutableList()
                filters.add(a)
                CompositeFilter(b.op, filters)
            }
            else -> {
                CompositeFilter(
                    CompositeFilter.Operator.OR,
                    b.filters.map { combineAnd(a, it) }
                )
            }
        }
    }
}
