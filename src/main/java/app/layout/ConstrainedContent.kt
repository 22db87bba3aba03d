/*
 * Draws an image zoomed and shifted so that a content rectangle fills the constraint box and sits
 * at its center. The rectangle is given as fractions of the image. The image's intrinsic size
 * comes back through sizeState once it loads, which recomputes the plan; until then the source
 * counts as 1x1. Also provides a box that fades its content and applies a color and text style to
 * it.
 */
package app.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import kotlin.math.max
import kotlin.math.min

@Composable
internal fun BoxWithConstraintsScope.ConstrainedContent(
    contentRect: FaceDetectionRect?,
    sizeState: MutableState<IntSize?>,
    model: Any?,
    placeholderColor: Color,
) {
    val density = LocalDensity.current
    val containerWidth = with(density) { maxWidth.toPx() }
    val containerHeight = with(density) { maxHeight.toPx() }
    val displayedSize = sizeState.value
    // Scales the source to cover the container, zooms further so the face rect
    // fills it, and shifts the face to the center within the overflow.
    val plan = remember(displayedSize, contentRect, containerWidth, containerHeight) {
        // Clamping both sides to at least 1 keeps the divisions below finite; this covers a
        // missing size and the -1 a Drawable reports when it has no intrinsic size.
        var sourceWidth = if (displayedSize != null) displayedSize.width.toFloat() else 1.0f
        var sourceHeight = if (displayedSize != null) displayedSize.height.toFloat() else 1.0f
        if (sourceWidth < 1.0f) sourceWidth = 1.0f
        if (sourceHeight < 1.0f) sourceHeight = 1.0f
        // Cover scale: the larger ratio makes both sides reach the container. For example, a
        // 1000x500 source in a 400x400 box gives max(0.4, 0.8) = 0.8, so the image is drawn at
        // 800x400.
        val fitScale = max(containerWidth / sourceWidth, containerHeight / sourceHeight)
        val valid = contentRect != null && contentRect.width > 0.0 && contentRect.height > 0.0
        // A rect of 0.2x0.4 in that source gives max(400/200, 400/200) = 2, so the rect itself
        // spans the box.
        val scale = if (valid) {
            max(
                containerWidth / (contentRect!!.width.toFloat() * sourceWidth),
                containerHeight / (contentRect.height.toFloat() * sourceHeight),
            )
        } else {
            fitScale
        }
        // Keeps the zoom at no less than the cover scale, which could only happen with rect
        // fractions above 1.
        val appliedScale = max(fitScale, scale)
        val displayedWidth = sourceWidth * appliedScale
        val displayedHeight = sourceHeight * appliedScale
        // A null rect or one with a non-positive side falls back to a plain centered cover with no
        // shift.
        if (!valid) {
            FaceCenteredMetrics(displayedWidth, displayedHeight, 0.0f, 0.0f)
        } else {
            val rect = contentRect!!
            // Half the overflow is the farthest the image can move before an edge comes inside the
            // container and leaves an empty band.
            val horizontalAllowance = max(0.0f, (displayedWidth - containerWidth) / 2.0f)
            val verticalAllowance = max(0.0f, (displayedHeight - containerHeight) / 2.0f)
            FaceCenteredMetrics(
                displayedWidth,
                displayedHeight,
                min(
                    max(-((((rect.x + rect.width / 2.0).toFloat() * sourceWidth - sourceWidth / 2.0f) * appliedScale)), -horizontalAllowance),
                    horizontalAllowance,
                ),
                min(
                    max(-((((rect.y + rect.height / 2.0).toFloat() * sourceHeight - sourceHeight / 2.0f) * appliedScale)), -verticalAllowance),
                    verticalAllowance,
                ),
            )
        }
    }
    val width = with(density) { plan.displayedWidthPx.toDp() }
    val height = with(density) { plan.displayedHeightPx.toDp() }
    val offsetX = with(density) { plan.offsetX.toDp() }
    val offsetY = with(density) { plan.offsetY.toDp() }
    // Centered alignment together with requiredSize lets the image exceed the constraints; the
    // offset then moves it away from that centered spot.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (model == null) {
            Box(Modifier.fillMaxSize().background(placeholderColor))
        } else {
            AsyncImage(
                model = model,
                contentDescription = null,
                modifier = Modifier.requiredSize(width, height).offset(offsetX, offsetY),
                onState = { imageState ->
                    if (imageState is AsyncImagePainter.State.Success) {
                        val image = imageState.result.drawable
                        // Writing the loaded size changes a key of remember, which recomputes the
                        // plan with the real proportions.
                        sizeState.value = IntSize(image.intrinsicWidth, image.intrinsicHeight)
                    }
                },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
internal fun StyledContentBox(
    modifier: Modifier,
    layerState: State<Float>,
    contentColor: Color,
    textStyle: TextStyle,
    content: @Composable () -> Unit,
) {
    // Alpha is read inside the layer block, so a change in layerState updates only the layer and
    // does not recompose the content.
    Box(modifier.graphicsLayer { alpha = layerState.value }) {
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalTextStyle provides LocalTextStyle.current.merge(textStyle),
            content = content,
        )
    }
}
