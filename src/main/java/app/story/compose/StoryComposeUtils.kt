package app.story.compose

import account.AccountSettingsContent
import app.auth.AuthViewModel
import android.adservices.topics.GetTopicsResponse
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import arrows.chevronRightIcon
import auth.AccountInfo
import auth.AuthSession
import buttons.AppPrimaryButton
import coil.compose.AsyncImage
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.Timestamp
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo
import common.SearchField
import common.accentButtonBrush
import common.libraryBackgroundBrush
import common.personIcon
import components.CharacterEditorContent
import components.ScreenHeader
import components.moreButtonContent
import components.selectedCheckIcon
import effects.MenuIconButton
import effects.cardShadow
import filters.CompositeFilter
import filters.FieldFilter
import filters.Filter
import filters.InFilter
import images.FaceCroppedImage
import images.likeIcon
import java.io.IOException
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import metrics.viewsIcon
import stories.CreateStoryDialog
import stories.DeleteStoryDialog
import app.story3.DreamStoryViewModel
import stories.StorySortOrder
import storystart.StoryStartViewModel
import tabs.AppNavHost
import tabs.Tab
import tabs.TabEntry
import tabs.TabIconRes
import textlayout.TextLayoutCacheEntry
import theme.AppColors
import theme.AppFonts
import topics.EncryptedTopicItem
import topics.TopicItem
import topics.api.TopicsResponse
import urls.resolveImageUrl
import util.Checks.checkArgument
import values.DocumentValue
import visibility.VisibilityBadge
import visibility.imagePlaceholderIcon

object StoryComposeUtils {
    @JvmField
    var debugEnabled = false

    @JvmField
    var moreIcon: ImageVector? = null

    @JvmField
    var addCircleIcon: ImageVector? = null

    @JvmField
    var closeIcon: ImageVector? = null

    @JvmField
    var playIcon: ImageVector? = null

    @JvmField
    var historyIcon: ImageVector? = null

    @JvmField
    var checkIcon: ImageVector? = null

    @JvmField
    var radioUncheckedIcon: ImageVector? = null

    @JvmField
    var visibilityOffIcon: ImageVector? = null

    val addCircleIconValue: ImageVector
        get() {
            // Built on first read and kept in addCircleIcon; later reads return that instance.
            // Assigning the field directly changes what is returned.
            addCircleIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.AddCircle",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                // In the 24-unit viewport, a radius-10 circle around (12,12) is followed by a plus
                // shape as a second subpath.
                path(fill = SolidColor(Color.Black)) {
                    moveTo(12.0f, 2.0f)
                    curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    close()
                    moveTo(17.0f, 13.0f)
                    horizontalLineToRelative(-4.0f)
                    verticalLineToRelative(4.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(-4.0f)
                    lineTo(7.0f, 13.0f)
                    verticalLineToRelative(-2.0f)
                    horizontalLineToRelative(4.0f)
                    lineTo(11.0f, 7.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(4.0f)
                    horizontalLineToRelative(4.0f)
                    verticalLineToRelative(2.0f)
                    close()
                }
            }.build().also { addCircleIcon = it }
        }

    val historyIconValue: ImageVector
        get() {
            // Built on first read and kept in historyIcon; later reads return that instance.
            historyIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.History",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(13.0f, 3.0f)
                    curveToRelative(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    lineTo(1.0f, 12.0f)
                    lineToRelative(3.89f, 3.89f)
                    lineToRelative(0.07f, 0.14f)
                    lineTo(9.0f, 12.0f)
                    lineTo(6.0f, 12.0f)
                    curveToRelative(0.0f, -3.87f, 3.13f, -7.0f, 7.0f, -7.0f)
                    reflectiveCurveToRelative(7.0f, 3.13f, 7.0f, 7.0f)
                    reflectiveCurveToRelative(-3.13f, 7.0f, -7.0f, 7.0f)
                    curveToRelative(-1.93f, 0.0f, -3.68f, -0.79f, -4.94f, -2.06f)
                    lineToRelative(-1.42f, 1.42f)
                    curveTo(8.27f, 19.99f, 10.51f, 21.0f, 13.0f, 21.0f)
                    curveToRelative(4.97f, 0.0f, 9.0f, -4.03f, 9.0f, -9.0f)
                    reflectiveCurveToRelative(-4.03f, -9.0f, -9.0f, -9.0f)
                    close()
                    moveTo(12.0f, 8.0f)
                    verticalLineToRelative(5.0f)
                    lineToRelative(4.28f, 2.54f)
                    lineToRelative(0.72f, -1.21f)
                    lineToRelative(-3.5f, -2.08f)
                    lineTo(13.5f, 8.0f)
                    lineTo(12.0f, 8.0f)
                    close()
                }
            }.build().also { historyIcon = it }
        }

    val radioUncheckedIconValue: ImageVector
        get() {
            // Built on first read and kept in radioUncheckedIcon; later reads return that
            // instance.
            radioUncheckedIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.RadioButtonUnchecked",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                // Subpaths of radius 10 and 8 around (12,12) form a 2-unit ring.
                path(fill = SolidColor(Color.Black)) {
                    moveTo(12.0f, 2.0f)
                    curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    close()
                    moveTo(12.0f, 20.0f)
                    curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                    reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                    reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                    reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                    close()
                }
            }.build().also { radioUncheckedIcon = it }
        }

    val visibilityOffIconValue: ImageVector
        get() {
            // Built on first read and kept in visibilityOffIcon; later reads return that instance.
            visibilityOffIcon?.let { return it }
            return ImageVector.Builder(
                name = "Filled.VisibilityOff",
                defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp,
                viewportWidth = 24.0f,
                viewportHeight = 24.0f
            ).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(12.0f, 7.0f)
                    curveToRelative(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
                    curveToRelative(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                    lineToRelative(2.92f, 2.92f)
                    curveToRelative(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                    curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                    curveToRelative(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
                    lineToRelative(2.16f, 2.16f)
                    curveTo(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
                    close()
                    moveTo(2.0f, 4.27f)
                    lineToRelative(2.28f, 2.28f)
                    lineToRelative(0.46f, 0.46f)
                    curveTo(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
                    curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                    curveToRelative(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
                    lineToRelative(0.42f, 0.42f)
                    lineTo(19.73f, 22.0f)
                    lineTo(21.0f, 20.73f)
                    lineTo(3.27f, 3.0f)
                    lineTo(2.0f, 4.27f)
                    close()
                    moveTo(7.53f, 9.8f)
                    lineToRelative(1.55f, 1.55f)
                    curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                    curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
                    curveToRelative(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
                    lineToRelative(1.55f, 1.55f)
                    curveToRelative(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                    curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                    curveToRelative(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                    close()
                    moveTo(11.84f, 9.02f)
                    lineToRelative(3.15f, 3.15f)
                    lineToRelative(0.02f, -0.16f)
                    curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                    lineToRelative(-0.17f, 0.01f)
                    close()
                }
            }.build().also { visibilityOffIcon = it }
        }

    // Tracks whether the source currently holds an unreleased press.
    @Composable
    fun rememberBooleanState(interactionSource: InteractionSource): MutableState<Boolean> {
        // Plain remember, so the value is kept when a different interactionSource arrives.
        val isPressed = remember { mutableStateOf(false) }
        LaunchedEffect(interactionSource) {
            // A list rather than a flag, so with several pointers down the state stays true until
            // every press is released or cancelled.
            val presses = mutableListOf<PressInteraction.Press>()
            // collect does not return. The effect is cancelled when the source changes or this
            // leaves composition.
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> presses.add(interaction)
                    is PressInteraction.Release -> presses.remove(interaction.press)
                    is PressInteraction.Cancel -> presses.remove(interaction.press)
                }
                isPressed.value = presses.isNotEmpty()
            }
        }
        return isPressed
    }

    /**
     * Rewrites a tree of field and composite filters as an OR of ANDs of field filters. For
     * example, AND(a, OR(b, c)) becomes OR(AND(a, b), AND(a, c)).
     */
    fun toDisjunctiveNormalForm(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        if (filter is FieldFilter) {
            return filter
        }
        filter as CompositeFilter
        val filters = filter.getFilters()
        // A composite with a single child is treated as that child, whatever its operator.
        if (filters.size == 1) {
            return toDisjunctiveNormalForm(filter.getFilters()[0])
        }
        // Children are normalised first, so only this level can still break the DNF shape.
        val subfilters = ArrayList<Filter>()
        for (subfilter in filter.getFilters()) {
            subfilters.add(toDisjunctiveNormalForm(subfilter))
        }
        // Flattening alone can reach DNF. For example, AND(a, AND(b, c)) becomes AND(a, b, c) and
        // returns here.
        val result = flattenFilter(CompositeFilter(filter.getOp(), subfilters))
        if (isDnfForm(result)) {
            return result
        }
        // Past this point the flattened result is a conjunction with at least two children, at
        // least one of them composite. Each check message states why the other cases have already
        // returned.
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
        // Folds the children left to right through combineAnd, which distributes the conjunction
        // over each disjunction in turn.
        var result2: Filter = compositeResult.getFilters()[0]
        for (i in 1 until compositeResult.getFilters().size) {
            result2 = combineAnd(result2, compositeResult.getFilters()[i])
        }
        return result2
    }

    /**
     * Replaces every IN filter with an OR of equality filters. For example, f IN [1, 2] becomes
     * OR(f == 1, f == 2). The rest of the tree keeps its shape.
     */
    fun expandInFilters(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        val expandedFilters = ArrayList<Filter>()
        if (filter is FieldFilter) {
            val fieldFilter = filter
            if (fieldFilter is InFilter) {
                // Produces one EQUAL per array element, in array order. Duplicate elements give
                // duplicate filters, and an empty array gives an OR with no children.
                for (element in fieldFilter.getValue().getArrayValue().getValuesList()) {
                    expandedFilters.add(FieldFilter.create(fieldFilter.getField(), FieldFilter.Operator.EQUAL, element))
                }
                return CompositeFilter(CompositeFilter.Operator.OR, expandedFilters)
            }
            return fieldFilter
        }
        // Composites are rebuilt with the same operator rather than changed in place.
        for (subfilter in (filter as CompositeFilter).getFilters()) {
            expandedFilters.add(expandInFilters(subfilter))
        }
        return CompositeFilter(filter.getOp(), expandedFilters)
    }

    /**
     * Maps plain and encrypted topics one to one, keeping their order.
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
        // A match needs the same direction, the same resolved style, the same density value and
        // the identical resolver instance. The resolver is compared by identity, not equality.
        if (cache != null &&
            layoutDirection == cache.layoutDirection &&
            resolveDefaults(style, layoutDirection) == cache.textStyle &&
            density.density == cache.density.density &&
            fontFamilyResolver === cache.fontFamilyResolver
        ) {
            return cache
        }
        // Falls back to the single shared entry in TextLayoutCacheEntry.cached, which serves any
        // caller whose inputs match.
        val p4 = TextLayoutCacheEntry.cached
        if (p4 != null &&
            layoutDirection == p4.layoutDirection &&
            resolveDefaults(style, layoutDirection) == p4.textStyle &&
            density.density == p4.density.density &&
            fontFamilyResolver === p4.fontFamilyResolver
        ) {
            return p4
        }
        // The style is stored already resolved for the direction, the same form the checks above
        // compare against. A fresh Density is built, and the new entry replaces the shared one.
        return TextLayoutCacheEntry(
            layoutDirection,
            resolveDefaults(style, layoutDirection),
            Density(density.density, density.fontScale),
            fontFamilyResolver
        ).also { TextLayoutCacheEntry.cached = it }
    }

    fun resourceIdToName(context: Context, id: Int): String {
        // Resource ids carry the package in the top byte. Values up to 0x00FFFFFF cannot name a
        // resource and print as decimal, so 42 gives "42".
        return if (id > 0x00FFFFFF) {
            try {
                context.getResources().getResourceName(id)
            } catch (e: Resources.NotFoundException) {
                // An id in range that has no resource also falls back to its decimal form.
                id.toString()
            }
        } else {
            id.toString()
        }
    }

    /**
     * Starts with the destination itself, then each parent in turn, and ends at the root graph,
     * whose parent is null.
     */
    fun toStoryUser(destination: NavDestination): Sequence<NavDestination> =
        generateSequence(destination) { it.parent }

    /**
     * Expects a map value holding a "__local_write_time__" timestamp field.
     */
    fun getLocalWriteTime(snapshot: DocumentValue): Timestamp {
        return snapshot.mapValue()
            .getField("__local_write_time__")
            .getTimestampValue()
    }

    /**
     * Returns the value under "__previous_value__", or null when that field is absent.
     */
    fun getPreviousValue(value: DocumentValue): DocumentValue? {
        val field = value.mapValue().getFieldOrNull("__previous_value__")
        // While the stored value is itself a server-timestamp marker, the lookup repeats one level
        // deeper. Recursion depth equals the number of nested markers.
        return if (field != null && isServerTimestamp(field)) {
            getPreviousValue(field)
        } else {
            field
        }
    }

    // DNF: a field filter, a flat conjunction, or a disjunction of field filters and flat conjunctions.
    fun isDnfForm(filter: Filter): Boolean {
        if (filter is FieldFilter) {
            return true
        }
        if (filter is CompositeFilter) {
            // A conjunction qualifies only if none of its children is composite. So AND(a, OR(b,
            // c)) is not in DNF.
            if (filter.getFilters().none { it is CompositeFilter } && filter.isConjunction()) {
                return true
            }
            // A disjunction qualifies when each child is a field filter or a conjunction of field
            // filters only. So OR(a, AND(b, c)) qualifies and OR(a, OR(b, c)) does not.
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
     * A null value, a missing "__type__" field or any other type name all give false.
     */
    fun isServerTimestamp(value: DocumentValue?): Boolean {
        return "server_timestamp" == value?.mapValue()?.getFieldOrNull("__type__")?.stringValue()
    }

    /**
     * setResult and setException throw if the task is already complete. trySetTaskResult covers
     * that case.
     */
    fun setTaskResult(status: Status, result: Any?, completionSource: TaskCompletionSource<Any?>) {
        if (status.isSuccess) {
            completionSource.setResult(result)
        } else {
            completionSource.setException(ApiExceptionUtil.fromStatus(status))
        }
    }

    /**
     * More than one element is copied, so later changes to elements are not seen. One element is
     * held in singletonList and none gives the shared empty list. Every result rejects
     * modification.
     */
    fun <T> immutableListOf(elements: ArrayList<T>): List<T> {
        return when (elements.size) {
            0 -> emptyList()
            1 -> java.util.Collections.singletonList(elements.first())
            else -> java.util.Collections.unmodifiableList(ArrayList(elements))
        }
    }

    /**
     * Copying into LinkedHashMap keeps the source's iteration order.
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
     * NaN and the infinities get fixed text. Every other value is rounded to one decimal place.
     */
    fun formatFloat(value: Float): String {
        return when {
            value.isNaN() -> "NaN"
            value.isInfinite() -> if (value < 0) "-Infinity" else "Infinity"
            else -> {
                // maxFrac is always 1 here, so factor is 10.
                val maxFrac = max(1, 0)
                val factor = 10.0f.pow(maxFrac)
                val scaled = value * factor
                // toInt drops the fraction. For example, 2.46 scales to 24.6: floored is 24 and
                // frac is 0.6, so the result is 25 / 10 = 2.5.
                val floored = scaled.toInt()
                val frac = scaled - floored
                val result = (if (frac >= 0.5f) floored + 1 else floored) / factor
                // With maxFrac above zero, Float.toString keeps the trailing ".0", so 3 prints as
                // "3.0".
                if (maxFrac > 0) result.toString() else result.toInt().toString()
            }
        }
    }

    /**
     * Returns false instead of throwing when the task is already complete.
     */
    fun trySetTaskResult(status: Status, result: Any?, completionSource: TaskCompletionSource<Any?>): Boolean {
        return if (status.isSuccess) {
            completionSource.trySetResult(result)
        } else {
            completionSource.trySetException(ApiExceptionUtil.fromStatus(status))
        }
    }

    @Composable
    fun CharacterEditorDialog(
        character: StoryCharacter,
        name: String,
        description: String,
        appearance: String,
        genres: List<String>,
        traits: List<String>,
        tags: List<String>,
        onSave: (StoryCharacter) -> Unit,
        onDelete: () -> Unit,
        onDismiss: () -> Unit
    ) {
        // The draft is reset whenever a different character is passed. Each save updates it and
        // forwards the same value.
        var draft by remember(character) { mutableStateOf(character) }
        CharacterEditorContent(
            draft,
            name,
            description,
            appearance,
            genres,
            traits,
            tags,
            { updated ->
                draft = updated
                onSave(updated)
            },
            onDelete,
            onDismiss
        )
    }

    @Composable
    fun DeleteAccountSection(onDelete: () -> Unit) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppPrimaryButton(
                text = stringResource(R.string.t_profile_delete_account),
                onClick = onDelete,
                enabled = true
            )
            Text(
                text = stringResource(2131886305),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = AppColors.muted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    @Composable
    fun DreamStoryCard(
        story: DreamStory,
        selectedCharacterId: String?,
        highlightedCharacterId: String?,
        onSelectCharacter: (String) -> Unit,
        modifier: Modifier
    ) {
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Selection and highlight are both matched by id, so one card can be selected and
            // highlighted at once.
            items(story.characters) { character ->
                CharacterCard(
                    character = character,
                    selected = character.id == selectedCharacterId,
                    highlighted = character.id == highlightedCharacterId,
                    onClick = { onSelectCharacter(character.id) }
                )
            }
        }
    }

    @Composable
    fun CharacterCard(
        character: StoryCharacter,
        selected: Boolean,
        highlighted: Boolean,
        onClick: () -> Unit
    ) {
        val shape = RoundedCornerShape(12.0.dp)
        val borderColor = if (selected) AppColors.primary else Color.Transparent
        // A blank personality falls back to a default text.
        val desc = character.personality.takeIf { text -> text.isNotBlank() }
            ?: stringResource(R.string.t_common_no_description)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.04f), shape)
                .border(2.dp, borderColor, shape)
                .clickable { onClick() }
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val image = character.image
            // A null or blank image gives a grey circle with a person icon at the same 60dp size.
            if (image != null && !image.isBlank()) {
                FaceCroppedImage(
                    character.image,
                    character.faceDetection,
                    Modifier.size(60.dp).clip(CircleShape)
                )
            } else {
                Box(
                    modifier = Modifier
                        .size(60.dp)
                        .background(Color.Gray.copy(alpha = 0.2f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = personIcon,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color.White
                    )
                }
            }
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A blank displayName falls back to name.
                    Text(
                        text = character.displayName.takeUnless { name -> name.isBlank() } ?: character.name,
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if (highlighted) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(2131886344),
                            modifier = Modifier
                                .background(AppColors.primary, RoundedCornerShape(12.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                Text(
                    text = desc,
                    color = AppColors.muted,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The appearance line is shown only when appearance is not blank.
                if (!character.appearance.isBlank()) {
                    Text(
                        text = stringResource(2131886304, character.appearance),
                        color = AppColors.text.copy(alpha = 0.9f),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The check icon is hidden while highlighted, since the badge is shown instead.
            if (!highlighted && selected) {
                Icon(
                    imageVector = selectedCheckIcon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.primary
                )
            }
        }
    }

    @Composable
    fun StoryStartScreen(
        storyId: String,
        onBack: () -> Unit,
        onStartStory: (String, String) -> Unit,
        onOpenStore: () -> Unit,
        viewModel: StoryStartViewModel = viewModel()
    ) {
        val uiState by viewModel.state.collectAsState()
        var showStoreDialog by remember { mutableStateOf(false) }
        // Zero when no balance has loaded. This is the number shown in the not-enough-drops
        // message.
        val balance = uiState.dropBalance?.balance ?: 0
        // Reloads whenever storyId changes.
        LaunchedEffect(storyId) {
            viewModel.loadStory(storyId)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
        ) {
            if (uiState.isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AppColors.primary)
                }
            } else if (uiState.story != null) {
                // A local copy lets the compiler smart-cast, which the delegated uiState property
                // does not allow.
                val story = uiState.story
                if (story != null) {
                    val selectedCharacterId = uiState.selectedCharacterId
                    Column(modifier = Modifier.fillMaxSize()) {
                        DeleteAccountSection(onDelete = onBack)
                        DreamStoryCard(
                            story = story,
                            selectedCharacterId = selectedCharacterId,
                            highlightedCharacterId = uiState.highlightedCharacterId,
                            onSelectCharacter = viewModel::selectCharacter,
                            modifier = Modifier.weight(1.0f)
                        )
                    }
                    // Enabled only once a character is selected. The click handler checks again
                    // because the lambda captured the nullable id.
                    CharacterOption(
                        enabled = selectedCharacterId != null,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .padding(bottom = 30.dp),
                        onClick = {
                            if (selectedCharacterId != null) {
                                // Without enough drops, the store prompt opens instead of the
                                // story.
                                if (uiState.canAffordStory) {
                                    onStartStory(storyId, selectedCharacterId)
                                } else {
                                    showStoreDialog = true
                                }
                            }
                        }
                    )
                }
            } else {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(2131886294),
                        color = AppColors.muted,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        if (showStoreDialog) {
            // onDismissRequest does nothing and outside taps are off, so only the two buttons
            // close this dialog.
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    TextButton(onClick = {
                        showStoreDialog = false
                        onOpenStore()
                    }) {
                        Text(text = stringResource(R.string.t_store_open))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showStoreDialog = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_store_not_enough_drops_title)) },
                text = { Text(text = stringResource(R.string.t_store_not_enough_drops_message, balance)) },
                properties = DialogProperties(dismissOnClickOutside = false)
            )
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun StoryDetailContent(
        story: DreamStory,
        onClick: () -> Unit,
        onPlay: () -> Unit,
        onDelete: () -> Unit,
        modifier: Modifier
    ) {
        var menuExpanded by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(12.dp)
        val placeholderColor = Color(0xFFF5F5F5)
        val mutedColor = Color(0xFF99939E)
        val tagTextColor = Color(0xFF78747D)
        Column(
            modifier = modifier
                .fillMaxWidth()
                .cardShadow(shape)
                .background(Color.White, shape)
                .clickable { onClick() }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                VisibilityBadge(story.visibility)
                Spacer(modifier = Modifier.weight(1.0f))
                Box {
                    // Deleting takes two steps, the menu item and then the confirmation. onDelete
                    // runs only on confirm.
                    MenuIconButton(onClick = { menuExpanded = true }, content = moreButtonContent)
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.t_common_delete)) },
                            onClick = {
                                menuExpanded = false
                                showDeleteDialog = true
                            }
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                val coverImageUrl = story.coverImageUrl
                Column {
                    // A null or blank cover gives a placeholder of the same 80 by 106dp size.
                    if (coverImageUrl != null && !coverImageUrl.isBlank()) {
                        AsyncImage(
                            model = resolveImageUrl(coverImageUrl, true),
                            contentDescription = story.title,
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(placeholderColor, RectangleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = imagePlaceholderIcon,
                                contentDescription = null,
                                tint = mutedColor
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = viewsIcon,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = story.viewCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = likeIcon,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = story.likeCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .heightIn(min = 140.dp)
                        .weight(1.0f),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        text = story.title,
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Text(text = story.summary, color = mutedColor, fontSize = 11.sp, maxLines = 2)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        story.category.forEach { category ->
                            Text(
                                text = category,
                                modifier = Modifier
                                    .background(placeholderColor, RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = tagTextColor,
                                fontSize = 11.sp
                            )
                        }
                    }
                    // The minimum height and this weighted spacer push the play button to the
                    // bottom of the card.
                    Spacer(modifier = Modifier.weight(1.0f))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The play button has its own clickable, so taps on it go to onPlay rather
                        // than the card's onClick.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .background(
                                    Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                                    CircleShape
                                )
                                .clickable { onPlay() },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(2131165399),
                                contentDescription = null,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (showDeleteDialog) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteDialog = false
                        onDelete()
                    }) {
                        Text(text = stringResource(R.string.t_common_delete))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_story_delete_title)) },
                text = { Text(text = stringResource(R.string.t_story_delete_message, story.title)) }
            )
        }
    }

    @Composable
    fun EmptyStateContent(onAction: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(2131165353),
                contentDescription = null,
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_title),
                modifier = Modifier.padding(top = 32.dp),
                color = AppColors.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_subtitle),
                modifier = Modifier.padding(top = 12.dp),
                color = AppColors.text,
                fontSize = 14.sp
            )
            // Clip comes before background and clickable, so the gradient and the press effect
            // follow the rounded shape.
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                    .clickable { onAction() }
                    .padding(horizontal = 28.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = addCircleIconValue, contentDescription = null, tint = Color.White)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.t_story_library_empty_cta),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }

    @Composable
    fun DialogWithContent(title: String, onClose: () -> Unit, modifier: Modifier) {
        val state = remember { mutableStateOf(true) }
        // Hides after 3000 ms and calls onClose, once per entry into composition. Leaving
        // composition cancels the timer.
        LaunchedEffect(Unit) {
            delay(3000)
            setState(state, false)
            onClose()
        }
        AnimatedVisibility(
            visible = state.value,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = title, modifier = Modifier.weight(1.0f))
                // Closing by hand hides the content immediately.
                IconButton(onClick = {
                    setState(state, false)
                    onClose()
                }) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        }
    }

    @Composable
    fun MainTabsScaffold(
        selectedTab: Tab,
        onTabSelected: (Tab) -> Unit,
        route: String?,
        onNavigate: () -> Unit,
        onRetry: () -> Unit,
        info: ReferralCountdownInfo?,
        showBanner: Boolean,
        onDismiss: () -> Unit,
        onRouteChanged: (String?) -> Unit
    ) {
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        val onBackClick: () -> Unit = { navController.popBackStack() }
        // These route strings must match the branches below. Any other route hides the bottom bar
        // and leaves the tab at selectedTab.
        val isTabRoute = listOf("home", "stories", "create", "store", "profile").contains(currentRoute)
        val currentTab = when (currentRoute) {
            "stories" -> Tab.Stories
            "create" -> Tab.Create
            "profile" -> Tab.Profile
            "home" -> Tab.Home
            "store" -> Tab.Store
            else -> selectedTab
        }
        // Reports a tab change caused by navigation, such as a back press, to the caller. There is
        // no call when the tabs already agree.
        LaunchedEffect(currentTab) {
            if (currentTab != selectedTab) {
                onTabSelected(currentTab)
            }
        }
        // Navigates once per distinct route value. Setting the same value again does nothing until
        // it changes. onNavigate runs after navigate.
        LaunchedEffect(route) {
            if (route != null) {
                navController.navigate(route)
                onNavigate()
            }
        }
        // The route is reported on every change, including null before the back stack has an
        // entry.
        LaunchedEffect(currentRoute) {
            onRouteChanged(currentRoute)
        }
        // Zero content insets stop Scaffold from padding for system bars. The bottom bar pads for
        // the navigation bar itself, and screens receive only the bar's height as padding.
        Scaffold(
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            bottomBar = {
                if (isTabRoute) {
                    BottomNavBar(selectedTab = currentTab, onTabSelected = onTabSelected)
                }
            },
            content = { scaffoldPadding ->
                AppNavHost(
                    navController,
                    onTabSelected,
                    onBackClick,
                    onRetry,
                    info,
                    currentRoute,
                    showBanner,
                    onDismiss,
                    Modifier.padding(scaffoldPadding)
                )
            }
        )
    }

    @Composable
    fun BottomNavBar(selectedTab: Tab, onTabSelected: (Tab) -> Unit) {
        // List order is the order on screen.
        val tabs = listOf(
            TabEntry(Tab.Home, R.string.tab_home, TabIconRes(R.drawable.ic_tab_nav_home_custom)),
            TabEntry(Tab.Stories, R.string.tab_stories, TabIconRes(R.drawable.ic_tab_nav_stories_book_sepia)),
            TabEntry(Tab.Create, R.string.tab_create, TabIconRes(R.drawable.ic_tab_nav_create_swirl)),
            TabEntry(Tab.Store, R.string.tab_store, TabIconRes(R.drawable.ic_tab_nav_store_custom)),
            TabEntry(Tab.Profile, R.string.tab_profile, TabIconRes(R.drawable.ic_tab_nav_profile_user)),
        )

        // The background comes before navigationBarsPadding, so the card colour also fills the
        // area behind the navigation bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppColors.card, RectangleShape)
                .padding(horizontal = 8.dp)
                .padding(top = 10.dp)
                .navigationBarsPadding()
        ) {
            tabs.forEach { spec ->
                TabItem(
                    label = stringResource(spec.labelRes),
                    icon = spec.icon,
                    size = 24.dp,
                    selected = selectedTab == spec.tab,
                    onClick = { onTabSelected(spec.tab) }
                )
            }
        }
    }

    @Composable
    fun RowScope.TabItem(
        label: String,
        icon: TabIconRes,
        size: Dp,
        selected: Boolean,
        onClick: () -> Unit
    ) {
        val labelStyle = MaterialTheme.typography.labelSmall.copy(
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
        // One interaction source feeds both clickable and the pressed state. Pressing dims the
        // item to half alpha, standing in for a ripple since indication is null.
        val interactionSource = remember { MutableInteractionSource() }
        val alpha = if (rememberBooleanState(interactionSource).value) 0.5f else 1.0f

        // weight(1) gives every tab an equal share of the row.
        Column(
            modifier = Modifier
                .weight(1.0f)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
                .graphicsLayer { this.alpha = alpha },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TabIcon(icon = icon, size = size, selected = selected)
            Text(
                text = label,
                color = if (!selected) AppColors.muted else AppColors.primary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = labelStyle
            )
        }
    }

    @Composable
    fun StoryLibraryScreen(onOpenStory: (DreamStory) -> Unit, viewModel: DreamStoryViewModel = viewModel()) {
        val uiState by viewModel.uiState.collectAsState()
        val listState = rememberLazyListState()
        val context = LocalContext.current
        var searchQuery by rememberSaveable { mutableStateOf("") }
        var showSortMenu by remember { mutableStateOf(false) }
        // The first StorySortOrder entry is the default. The sort order and the create flag
        // survive recreation; showSortMenu and storyToDelete use plain remember and do not.
        var sortOrder by rememberSaveable { mutableStateOf(StorySortOrder.entries.first()) }
        val showCreateDialog = rememberSaveable { mutableStateOf(false) }
        val storyToDelete = remember { mutableStateOf<DreamStory?>(null) }
        // Any running create, generate, save or delete blocks dismissing both dialogs below.
        val isBusy = uiState.isCreating || uiState.isGenerating || uiState.isSaving || uiState.isDeleting
        // The new story is started before the dialog appears, and cancelled again when the dialog
        // is dismissed.
        val onCreateStory: () -> Unit = {
            viewModel.startNewStory()
            showCreateDialog.value = true
        }
        LaunchedEffect(Unit) {
            viewModel.loadMyStories()
        }
        val stories = uiState.myStories
        // Search matches title, summary, categories and tags; the result is then ordered by the chosen sort.
        val filteredStories = remember(stories, searchQuery, sortOrder) {
            // The query is trimmed and lowercased with Locale.ROOT, and so are the fields. So "
            // Dragon " matches a title "dragon tales".
            val query = searchQuery.trim().lowercase(Locale.ROOT)
            val matching = if (query.isBlank()) {
                uiState.myStories
            } else {
                uiState.myStories.filter { story ->
                    story.title.lowercase(Locale.ROOT).contains(query) ||
                        story.summary.lowercase(Locale.ROOT).contains(query) ||
                        story.category.any { it.lowercase(Locale.ROOT).contains(query) } ||
                        story.tags.any { it.lowercase(Locale.ROOT).contains(query) }
                }
            }
            // Branches are keyed by ordinal: the first entry sorts by views descending, the second
            // by likes descending, the third by title with plain String order, where uppercase
            // sorts before lowercase. An added entry with no branch throws here.
            when (sortOrder.ordinal) {
                0 -> matching.sortedWith(compareByDescending { it.viewCount })
                1 -> matching.sortedWith(compareByDescending { it.likeCount })
                2 -> matching.sortedWith(compareBy { it.title })
                else -> throw NoWhenBranchMatchedException()
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(libraryBackgroundBrush())
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                ScreenHeader(title = stringResource(R.string.t_story_library_title)) {
                    Box {
                        IconButton(onClick = { showSortMenu = true }) {
                            Icon(imageVector = historyIconValue, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = showSortMenu,
                            onDismissRequest = { showSortMenu = false }
                        ) {
                            // Menu labels are the enum constant names.
                            StorySortOrder.entries.forEach { order ->
                                DropdownMenuItem(
                                    text = { Text(text = order.name) },
                                    onClick = {
                                        sortOrder = order
                                        showSortMenu = false
                                    }
                                )
                            }
                        }
                    }
                }
                SearchField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    placeholder = stringResource(2131887118)
                )
                // The create button shows only when stories exist. An empty library offers
                // creation through EmptyStateContent instead.
                if (stories.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 12.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(accentButtonBrush())
                            .clickable { onCreateStory() }
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = addCircleIconValue, contentDescription = null, tint = Color.White)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(2131887115),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // The spinner shows only while nothing has loaded yet, so a reload keeps the
                // current list visible.
                if (uiState.isLoading && stories.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.primary)
                    }
                } else if (stories.isEmpty()) {
                    EmptyStateContent(onAction = { onCreateStory() })
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Delete only marks the story; the dialog below handles the rest.
                        items(filteredStories) { story ->
                            StoryDetailContent(
                                story = story,
                                onClick = { onOpenStory(story) },
                                onPlay = { viewModel.playStory(context, story) },
                                onDelete = { storyToDelete.value = story },
                                modifier = Modifier.padding(horizontal = 16.dp)
                            )
                        }
                    }
                }
            }
            if (showCreateDialog.value) {
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            viewModel.cancelNewStory()
                            showCreateDialog.value = false
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    CreateStoryDialog(viewModel, showCreateDialog)
                }
            }
            if (storyToDelete.value != null) {
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            storyToDelete.value = null
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    DeleteStoryDialog(viewModel, storyToDelete)
                }
            }
        }
    }

    // Stretches the content when pulled upwards and moves it with damping when pulled downwards.
    @Composable
    fun SlidingIndicator(
        offset: Float,
        height: Dp,
        modifier: Modifier,
        content: @Composable BoxScope.() -> Unit
    ) {
        val density = LocalDensity.current
        val heightPx = with(density) { height.toPx() }
        // A negative offset is an upward pull. With offset -40px, the content grows 40px taller
        // and moves up 40px. With offset 100px, it moves down only 30px and keeps its height.
        val pull = -offset
        val shift = if (pull > 0.0f) offset else offset * 0.3f
        val stretchedHeight = with(density) { (if (pull > 0.0f) heightPx + pull else heightPx).toDp() }
        val shiftDp = with(density) { shift.toDp() }
        // The outer box keeps the declared height. The inner box can be taller and extend beyond
        // it.
        Box(
            modifier = modifier
                .height(height)
                .fillMaxWidth()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(stretchedHeight)
                    .offset(y = shiftDp)
            ) {
                content()
            }
        }
    }

    /**
     * Expects an int flag before the object. Zero gives null without reading further; any other
     * value lets creator read the object. The writer must use the same order.
     */
    fun <T : Parcelable?> readParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? {
        val present = parcel.readInt()
        return if (present != 0) creator.createFromParcel(parcel) else null
    }

    fun openUrl(context: android.content.Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
    }

    @Throws(IOException::class)
    fun appendValue(
        receiver: StringBuilder,
        obj: Any?,
        transform: ((Any?) -> CharSequence)?
    ) {
        // transform takes precedence, even for null. Without it, null appends "null", a Char is
        // appended as its character rather than its code, and anything else uses toString.
        when {
            transform != null -> receiver.append(transform(obj))
            obj == null -> receiver.append(obj as CharSequence?)
            obj is CharSequence -> receiver.append(obj)
            obj is Char -> receiver.append(obj)
            else -> receiver.append(obj.toString())
        }
    }

    @Composable
    fun StoryInfoRow(
        icon: ImageVector,
        label: String,
        iconTint: Color,
        showChevron: Boolean,
        onClick: (() -> Unit)?,
        iconSize: Dp,
        labelColor: Color = AppColors.text,
        value: String? = null,
        valueFontSize: TextUnit = 14.sp,
        trailingIcon: ImageVector? = null
    ) {
        // The row is not clickable when onClick is null.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onClick != null) { onClick?.invoke() }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = iconTint)
            Spacer(modifier = Modifier.width(12.dp))
            Text(text = label, color = labelColor, style = MaterialTheme.typography.bodyMedium)
            // The spacer pushes value, trailing icon and chevron to the end, in that order.
            Spacer(modifier = Modifier.weight(1.0f))
            if (value != null) {
                Text(
                    text = value,
                    color = AppColors.muted,
                    fontSize = valueFontSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (trailingIcon != null) {
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    imageVector = trailingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = AppColors.muted
                )
            }
            if (showChevron) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = chevronRightIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.muted
                )
            }
        }
    }

    /**
     * Precondition for every filter helper here. Any other filter type fails checkArgument.
     */
    fun requireFieldOrComposite(filter: Filter) {
        checkArgument(
            filter is FieldFilter || filter is CompositeFilter,
            "Only field filters and composite filters are accepted."
        )
    }

    /**
     * Removes redundant nesting. Single-child composites unwrap, and children with the parent's
     * operator merge into it. For example, AND(a, AND(b, c), OR(d, e)) becomes AND(a, b, c, OR(d,
     * e)).
     */
    fun flattenFilter(filter: Filter): Filter {
        requireFieldOrComposite(filter)
        if (filter is FieldFilter) {
            return filter
        }
        filter as CompositeFilter
        val filters = filter.filters
        val op = filter.getOp()
        // A single child replaces the composite after being flattened itself.
        if (filters.size == 1) {
            return flattenFilter(filters[0])
        }
        // Only rebuilt when a child is itself composite; children with the same operator are merged in.
        for (subfilter in filters) {
            if (subfilter is CompositeFilter) {
                // Every child is flattened before merging, so same-operator nesting collapses at
                // any depth.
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
                // A merge that leaves only one child returns that child without a wrapper.
                return if (subfilters.size == 1) {
                    subfilters[0]
                } else {
                    CompositeFilter(op, subfilters)
                }
            }
        }
        // With no composite child, the same instance is returned unchanged.
        return filter
    }

    /**
     * Forms the conjunction of two field or composite filters. toDisjunctiveNormalForm calls it on
     * children already in DNF.
     */
    fun combineAnd(a: Filter, b: Filter): Filter {
        requireFieldOrComposite(a)
        requireFieldOrComposite(b)
        val result = when {
            // Two field filters give a plain pair. For example, x==1 and y==2 become AND(x==1,
            // y==2).
            a is FieldFilter && b is FieldFilter -> {
                CompositeFilter(CompositeFilter.Operator.AND, listOf(a, b))
            }
            // A field filter with a composite, in either order, goes to distributeAnd with the
            // field filter first. So the field filter always ends up last in a merged conjunction.
            a is FieldFilter && b is CompositeFilter -> distributeAnd(a, b)
            a is CompositeFilter && b is FieldFilter -> distributeAnd(b, a)
            else -> {
                a as CompositeFilter
                b as CompositeFilter
                // Empty composites are rejected. With no children, the distribution below would
                // produce an OR with no branches.
                checkArgument(
                    a.filters.isNotEmpty() && b.filters.isNotEmpty(),
                    "Found an empty composite filter"
                )
                // The side distributed over is a when a is an OR, otherwise b.
                val (compositeFilter1, compositeFilter2) =
                    if (a.op == CompositeFilter.Operator.OR) {
                        a to b
                    } else {
                        b to a
                    }
                // Two conjunctions merge into one AND holding a's children, then b's. For example,
                // AND(p, q) with AND(r) gives AND(p, q, r).
                if (a.isConjunction && b.isConjunction) {
                    CompositeFilter(
                        a.op,
                        a.filters + b.filters
                    )
                } else {
                    // Each child of the OR side is ANDed with the other side. For example, OR(c,
                    // d) with AND(a, b) gives OR(AND(a, b, c), AND(a, b, d)). Branch counts
                    // multiply: ORs of 3 and 4 children give 12 branches.
                    CompositeFilter(
                        CompositeFilter.Operator.OR,
                        compositeFilter1.filters.map { combineAnd(it, compositeFilter2) }
                    )
                }
            }
        }
        // Flattening merges the nested ORs and ANDs that the recursion produces into single
        // levels.
        return flattenFilter(result)
    }

    /**
     * Adds a field filter to a composite. It is appended to a conjunction, or ANDed into every
     * branch of a disjunction.
     */
    fun distributeAnd(a: FieldFilter, b: CompositeFilter): CompositeFilter {
        return when {
            b.isConjunction -> {
                // b's children are copied into a new list, so b keeps its own children. For
                // example, x==1 with AND(y==2, z==3) gives AND(y==2, z==3, x==1).
                val filters = b.filters.toMutableList()
                filters.add(a)
                CompositeFilter(b.op, filters)
            }
            else -> {
                // For example, x==1 with OR(y==2, AND(z==3, w==4)) gives OR(AND(x==1, y==2),
                // AND(z==3, w==4, x==1)).
                CompositeFilter(
                    CompositeFilter.Operator.OR,
                    b.filters.map { combineAnd(a, it) }
                )
            }
        }
    }

    @Composable
    fun AuthScreen(
        onClose: () -> Unit,
        onLoggedOut: () -> Unit,
        viewModel: AuthViewModel = viewModel()
    ) {
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        val scope = rememberCoroutineScope()
        val showSignOutDialog = remember { mutableStateOf(false) }
        val showDeleteAccountDialog = remember { mutableStateOf(false) }
        val showContactDialog = remember { mutableStateOf(false) }
        val showFeedbackDialog = remember { mutableStateOf(false) }
        val showReportDialog = remember { mutableStateOf(false) }
        val feedbackText = remember { mutableStateOf("") }
        val reportText = remember { mutableStateOf("") }
        val feedbackDraftLoaded = remember { mutableStateOf(false) }
        val showCopiedToast = remember { mutableStateOf(false) }
        val versionTapCount = remember { mutableStateOf(0) }
        val showDebugDialog = remember { mutableStateOf(false) }
        // Read once per entry into composition. A sign-in change while this screen is shown does
        // not update it.
        val accountInfo = remember {
            val user = AuthSession.instance.currentUser
            if (user == null) {
                null
            } else {
                // Null and blank provider ids are dropped.
                val providerIds = user.providerData
                    .mapNotNull { it.providerId }
                    .filter { !it.isBlank() }
                AccountInfo(user.uid, providerIds, user.isAnonymous)
            }
        }
        // Order decides which label wins. Anonymous comes first, then "google.com", "apple.com"
        // and "password". No account, or none of these providers, falls through to the last
        // string.
        val signInMethod = when {
            accountInfo != null && accountInfo.isAnonymous -> stringResource(2131886177)
            accountInfo != null && accountInfo.providerIds.contains("google.com") -> stringResource(2131886176)
            accountInfo != null && accountInfo.providerIds.contains("apple.com") -> stringResource(2131886174)
            accountInfo != null && accountInfo.providerIds.contains("password") -> stringResource(2131886175)
            else -> stringResource(2131886173)
        }
        LaunchedEffect(Unit) {
            if (!feedbackDraftLoaded.value) {
                feedbackText.value = ""
                feedbackDraftLoaded.value = true
            }
        }
        val uid = accountInfo?.uid
        val horizontalPadding = 18.dp
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
        ) {
            Scaffold(
                topBar = {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                },
                containerColor = Color.Transparent,
                content = { innerPadding ->
                    AccountSettingsContent(
                        accountInfo,
                        signInMethod,
                        horizontalPadding,
                        context,
                        uid,
                        clipboardManager,
                        scope,
                        versionTapCount,
                        showDebugDialog,
                        showCopiedToast,
                        showContactDialog,
                        showSignOutDialog,
                        showDeleteAccountDialog,
                        Modifier.padding(innerPadding)
                    )
                }
            )
            if (showCopiedToast.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 60.dp)
                        .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(
                        text = stringResource(2131886360),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        if (showDebugDialog.value) {
            AlertDialog(
                onDismissRequest = { showDebugDialog.value = false },
                confirmButton = {
                    TextButton(onClick = { showDebugDialog.value = false }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                text = { Text(text = stringResource(R.string.t_profile_debug_info)) }
            )
        }
        if (showSignOutDialog.value) {
            AlertDialog(
                onDismissRequest = { showSignOutDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showSignOutDialog.value = false
                        viewModel.signOut()
                        onClose()
                        onLoggedOut()
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showSignOutDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_sign_out_title)) },
                text = { Text(text = stringResource(R.string.t_profile_sign_out_message)) }
            )
        }
        if (showDeleteAccountDialog.value) {
            AlertDialog(
                onDismissRequest = { showDeleteAccountDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteAccountDialog.value = false
                        scope.launch {
                            viewModel.deleteAccount()
                            onClose()
                            onLoggedOut()
                        }
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteAccountDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_delete_account_title)) },
                text = { Text(text = stringResource(R.string.t_profile_delete_account_message)) }
            )
        }
        if (showFeedbackDialog.value) {
            AlertDialog(
                onDismissRequest = { showFeedbackDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch { viewModel.sendFeedback(feedbackText.value) }
                        showFeedbackDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showFeedbackDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_feedback_title)) },
                text = {
                    OutlinedTextField(
                        value = feedbackText.value,
                        onValueChange = { feedbackText.value = it }
                    )
                }
            )
        }
        if (showReportDialog.value) {
            AlertDialog(
                onDismissRequest = { showReportDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        reportText.value = ""
                        showReportDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showReportDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_report_title)) },
                text = {
                    OutlinedTextField(
                        value = reportText.value,
                        onValueChange = { reportText.value = it }
                    )
                }
            )
        }
        // The only button is cancel. Feedback and report are reached through the two entries
        // below.
        if (showContactDialog.value) {
            AlertDialog(
                onDismissRequest = { showContactDialog.value = false },
                confirmButton = {
                    TextButton(onClick = { showContactDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_contact_title)) },
                text = {
                    Column {
                        TextButton(onClick = {
                            showContactDialog.value = false
                            showFeedbackDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_feedback_title))
                        }
                        // The report field opens empty every time, while feedback keeps its text.
                        TextButton(onClick = {
                            showContactDialog.value = false
                            reportText.value = ""
                            showReportDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_report_title))
                        }
                    }
                }
            )
        }
    }

    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @Composable
    fun SectionTitle(text: String, content: @Composable () -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Locale.ROOT keeps the uppercasing the same whatever the device locale.
            Text(
                text = text.uppercase(Locale.ROOT),
                color = AppColors.muted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(16.dp))
                    .padding(vertical = 4.dp)
            ) {
                content()
            }
        }
    }

    @Composable
    fun CharacterOption(
        enabled: Boolean,
        modifier: Modifier,
        onClick: () -> Unit
    ) {
        // When disabled, the button turns grey, drops to 0.7 alpha and ignores clicks.
        val brush = if (enabled) {
            Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))
        } else {
            Brush.linearGradient(listOf(Color.Gray.copy(alpha = 0.3f), Color.Gray.copy(alpha = 0.3f)))
        }
        val alpha = if (enabled) 1.0f else 0.7f
        // 50 percent corners give a pill shape at any size.
        val shape = RoundedCornerShape(50)
        Box(
            modifier = modifier
                .clip(shape)
                .background(brush)
                .shadow(elevation = 8.dp, shape = shape, clip = false)
                .clickable(enabled = enabled) { onClick() }
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .graphicsLayer { this.alpha = alpha }
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(2131165396),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(2131886343),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.heading
                )
            }
        }
    }

    @Composable
    fun TabIcon(
        icon: TabIconRes,
        size: Dp,
        selected: Boolean
    ) {
        val tint = if (selected) AppColors.primary else AppColors.muted
        // The tint replaces the drawable's own colours.
        Image(
            painter = painterResource(id = icon.resId),
            contentDescription = null,
            modifier = Modifier.size(size),
            colorFilter = ColorFilter.tint(tint)
        )
    }
}
