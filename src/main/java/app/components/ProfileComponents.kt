/*
 * Shared building blocks of the profile screens: the top bar, the invite-campaign card, the
 * choice chips, the avatar picker and the birth-year field of the profile editor.
 */
package app.components

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import coil.compose.AsyncImage
import com.obneren.mimel.R

/** A title on the left and the [actions] on the right. */
@Composable
fun AppTopBar(title: String, actions: @Composable RowScope.() -> Unit) {
    // The bar has a fixed 56dp height with 20dp start and 8dp end padding.
    Row(
        Modifier.fillMaxWidth().height(56.dp).padding(start = 20.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = AppColors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        // The weighted spacer takes the free width and pushes the actions to the right edge; with
        // no actions, the title stays alone on the left.
        Spacer(Modifier.weight(1f))
        actions()
    }
}

/** The invite campaign's entry card: a gradient row that opens the invite screen. */
@Composable
fun InviteCampaignCard(onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // clip comes before background and clickable, so both the gradient and the tap ripple stay
    // inside the rounded shape. padding comes last, so the whole card, padding included, takes
    // taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Brush.horizontalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)), shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icons are decorative, so their descriptions are null and only the text is read out.
        Icon(Icons.Filled.CardGiftcard, contentDescription = null, tint = Color.White, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        // The weight keeps the text between the gift icon and the arrow, and the arrow stays at
        // the right edge.
        Text(
            stringResource(R.string.transaction_referral),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f),
        )
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.White)
    }
}

/** A text chip; the selected one is filled with the accent colour. */
@Composable
fun ChipButton(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(20.dp)
    // The caller's modifier comes first, so its size or weight applies outside the clip and the
    // tap area. When selected, the border takes the fill colour and merges with it; when
    // unselected, a translucent white fill shows the ChipBackground border.
    Box(
        modifier
            .clip(shape)
            .background(if (selected) AppColors.primary else Color.White.copy(alpha = 0.6f), shape)
            .border(1.dp, if (selected) AppColors.primary else AppColors.ChipBackground, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (selected) Color.White else AppColors.textPrimary, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/** A full-width chip with a leading icon, filled when selected. */
@Composable
fun IconChip(label: String, selected: Boolean, icon: ImageVector, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // Unlike ChipButton, this chip has no border, so only the fill marks the selection.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) AppColors.primary else Color.White.copy(alpha = 0.6f), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When selected, the icon switches from the secondary colour to white, matching the text.
        Icon(icon, contentDescription = null, tint = if (selected) Color.White else AppColors.secondary, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(10.dp))
        Text(label, color = if (selected) Color.White else AppColors.textPrimary, fontSize = 15.sp)
    }
}

/**
 * The avatar the editor shows: the picture at [photoUri] (the stored one or a new crop), the
 * placeholder without one. A tap picks a new picture.
 */
@Composable
fun ImageAvatar(name: String, bio: String, photoUri: Uri?, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The circle clip comes before the background and clickable, so the tap area and the
        // ripple are round as well.
        Box(Modifier.size(110.dp).clip(CircleShape).background(AppColors.background).clickable(onClick = onClick)) {
            // Without a uri, the bundled placeholder is drawn; with one, AsyncImage loads it. Both
            // are cropped to fill the 110dp circle.
            if (photoUri == null) {
                Image(
                    painterResource(R.drawable.placeholder_avatar),
                    contentDescription = name,
                    modifier = Modifier.size(110.dp),
                    contentScale = ContentScale.Crop,
                )
            } else {
                AsyncImage(model = photoUri, contentDescription = name, modifier = Modifier.size(110.dp), contentScale = ContentScale.Crop)
            }
        }
        // A blank bio is left out; name is never drawn and only serves as the image description.
        if (bio.isNotBlank()) Text(bio, color = AppColors.textSecondary, fontSize = 13.sp)
    }
}

/** The birth-year field: muted text while no value is set; a tap opens the picker. */
@Composable
fun ProfileAgeField(text: String, hasValue: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // The horizontal padding comes before fillMaxWidth and clip, so the field is inset 20dp on
    // each side and the inset takes no taps.
    Box(
        Modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(Color.White.copy(alpha = 0.4f), shape)
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        // The text is drawn either way; hasValue only switches its colour from the placeholder
        // colour to the primary one.
        Text(text, color = if (hasValue) AppColors.textPrimary else AppColors.placeholder, fontSize = 16.sp)
    }
}
