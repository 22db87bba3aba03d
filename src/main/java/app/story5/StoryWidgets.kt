/*
 * Small pieces the story screens share: avatar, round icon buttons, the icons, the gate's brushes
 * and the birth-year range.
 */
package app.story5

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.story2.AnalyticsTracker
import app.theme.AppColors
import coil.compose.AsyncImage
import com.obneren.mimel.core.models.domain.FaceDetectionRect

/**
 * Plain Material Icons.Default vectors. ImageAvatar draws its empty placeholder with
 * getPersonIcon, so changing that icon changes every avatar without a picture.
 */
fun getLockIcon(): ImageVector = Icons.Default.Lock
fun getMoreIcon(): ImageVector = Icons.Default.MoreVert
fun getPersonIcon(): ImageVector = Icons.Default.Person

/** The years a birth-year picker offers: the last 120 years up to this one. */
fun birthYearRange(): IntRange = AnalyticsTracker.getAgeRange().let { it.first..it.last }

/**
 * A top-to-bottom gradient of the same two colours AppColors also exposes as gradientTop and
 * gradientBottom, so it matches the profile screen's gradientBackground.
 */
fun gateBackgroundBrush(): Brush = Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom))

/**
 * With no offsets given, linearGradient runs diagonally from top-left to bottom-right over the
 * drawn area, from primary to secondary.
 */
fun primaryButtonBrush(): Brush = Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))

/** A round picture, cropped to fill; a person icon while there is no picture. */
@Composable
fun ImageAvatar(url: String?, faceDetection: FaceDetectionRect?, modifier: Modifier, showBorder: Boolean) {
    // Clip comes first so the background and the 2 dp border are both drawn inside the circle.
    // Both branches below share this chain, so the placeholder and the image get the same shape
    // and the caller's size.
    val shaped = modifier
        .clip(CircleShape)
        .background(AppColors.ChipBackground)
        .let { if (showBorder) it.border(2.dp, AppColors.primary, CircleShape) else it }
    // A null, empty or whitespace-only url falls into the placeholder branch.
    if (url.isNullOrBlank()) {
        Box(shaped, contentAlignment = Alignment.Center) {
            // White person icon on the ChipBackground circle, centred by the Box.
            Icon(getPersonIcon(), contentDescription = null, tint = Color.White)
        }
    } else {
        // Crop scales the picture to fill the circle and trims the overflow. No placeholder or
        // error painter is given, so until the image loads only ChipBackground shows.
        AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = shaped)
    }
}

@Composable
fun CircleIconButton(onClick: () -> Unit, icon: ImageVector) {
    // The background is applied after size, so the 85% white circle fills exactly the 40 dp
    // button.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(40.dp).background(Color.White.copy(alpha = 0.85f), CircleShape),
    ) {
        // textPrimary tint keeps the icon dark on the near-white circle.
        Icon(icon, contentDescription = null, tint = AppColors.textPrimary)
    }
}

@Composable
fun BackButton(onClick: () -> Unit) {
    // The auto-mirrored arrow flips in right-to-left layouts, so it points toward the start edge
    // in either direction.
    CircleIconButton(onClick = onClick, icon = Icons.AutoMirrored.Filled.ArrowBack)
}
