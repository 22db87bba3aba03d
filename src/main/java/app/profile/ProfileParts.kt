/*
 * Small pieces of the profile screens: the top-bar actions, the avatar image (Coil), the name
 * placeholder and its text colour, and the avatar model made from a stored URL.
 */
package app.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.character.decodeBase64Image
import app.theme.AppColors
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageScope
import com.obneren.mimel.R

/** Text colour of the name and details on the profile card. */
val Feed33SecondaryTextColor: Color = AppColors.textSecondary

/** Placeholder of the name field in the profile editor. */
val NamePlaceholder: @Composable () -> Unit = {
    Text(stringResource(R.string.default_user_name), color = AppColors.placeholder)
}

/** The profile tab's top-bar actions: referral notifications, then settings. */
@Composable
fun ProfileTopBarActions(onOpenReferralNotifications: () -> Unit, onOpenSettings: () -> Unit) {
    Row {
        IconButton(onClick = onOpenReferralNotifications) {
            Icon(
                Icons.Filled.Notifications,
                contentDescription = stringResource(R.string.profile_contentDescription_notifications),
                tint = AppColors.textPrimary,
            )
        }
        IconButton(onClick = onOpenSettings) {
            Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.app_settings_title), tint = AppColors.textPrimary)
        }
    }
}

/** The avatar: Coil loads [model], with the loading and error slots while it has no picture. */
@Composable
fun ProfileAvatarImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier,
    loading: @Composable SubcomposeAsyncImageScope.() -> Unit,
    error: @Composable SubcomposeAsyncImageScope.() -> Unit,
    contentScale: ContentScale,
) {
    SubcomposeAsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        loading = { loading() },
        error = { error() },
        contentScale = contentScale,
    )
}

/**
 * What Coil loads for a stored image URL: the decoded bytes of a data URL, otherwise the URL
 * itself when [keepUrl] is set (null when not).
 */
fun String.decodeImageDataUrl(keepUrl: Boolean): Any? =
    if (startsWith("data:image", ignoreCase = true)) decodeBase64Image(this) else if (keepUrl) this else null

/** One "label  value" line of the profile card. */
@Composable
fun InfoRow(label: String, value: String) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, color = Feed33SecondaryTextColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(value, color = Feed33SecondaryTextColor, fontSize = 14.sp)
    }
}
