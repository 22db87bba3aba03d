/*
 * Draws the profile screen in Jetpack Compose. ProfileScreen collects the view model's uiState and
 * hands its user and dropBalance down to the section composables below. These sections only
 * display what they are given and report taps through the callbacks passed in, so navigation stays
 * with the caller of ProfileScreen. An outer column pads for the top system bar only. Inside it, a
 * scrolling column stacks the profile details, the invite card, the drop balance row and the
 * history row, 16 dp apart.
 */
package app.profile

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.components.AppTopBar
import app.components.InviteCampaignCard
import app.theme.AppColors
import app.ui.components.gradientBackground
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.economy.DropBalance

/* ───────── компоненти ───────── */

@Composable
fun TitleWithSubtitle(title: String, subtitle: String) {
    // The bold title and the plain subtitle share the same 14 sp size, and a fixed 6 dp gap
    // separates them.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, color = AppColors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = AppColors.textPrimary, fontSize = 14.sp)
    }
}

/* ───────── профиль ───────── */
@Composable
fun ProfileScreen(
    onOpenDropDetail: () -> Unit,
    onOpenSettings: () -> Unit,
    onEditProfile: () -> Unit,
    onOpenDropHistory: () -> Unit,
    onOpenInviteCampaign: () -> Unit,
    onOpenReferralNotifications: () -> Unit,
    viewModel: ProfileViewModel = viewModel()
) {
    // collectAsState recomposes the screen whenever a new ProfileUiState is emitted. user starts
    // as null, which is the ProfileUiState default, so every section below must accept a missing
    // profile.
    val uiState by viewModel.uiState.collectAsState()
    val user = uiState.user

    // Only the top inset is applied, so the status bar area is padded. The bottom system bar gets
    // no padding here.
    Column(
        gradientBackground(arrayOf(AppColors.gradientTop, AppColors.gradientBottom), Modifier.fillMaxSize())
            .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
    ) {
        AppTopBar(
            title = stringResource(R.string.feature_main_title_profile),
            actions = { ProfileTopBarActions(onOpenReferralNotifications, onOpenSettings) }
        )

        // fillMaxSize together with verticalScroll lets the sections scroll when they are taller
        // than the screen. The trailing 8 dp Spacer plus the 16 dp arrangement gap leaves 24 dp
        // below the history row.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            ProfileDetailsSection(
              user = user,
              onEditProfile = onEditProfile
            )

            // The invite card sits between the profile details and the balance row and takes its
            // own click callback.
            InviteCampaignCard(onClick = onOpenInviteCampaign)

// coins
            DropBalanceSection(
              balance = uiState.dropBalance,
              onOpenDropDetail = onOpenDropDetail
            )

// history
            DropHistorySection(
              onOpenDropHistory = onOpenDropHistory
            )

// Spacer
            Spacer(Modifier.height(8.dp))
        }
    }
}

@Composable
private fun ProfileDetailsSection(user: UserProfile?, onEditProfile: () -> Unit) {
    // Context is read from the composition so GenreCatalog can resolve genre ids to display names.
    // The same context is then passed on to the content composable.
    val context: Context = LocalContext.current
    // These lookups also run when user is null, in which case fromRaw receives null.
    val gender = UserGender.fromRaw(user?.gender)
    val preference = RomanticPreference.fromRaw(user?.attractedTo)
    // Display names of the favourite genres, blank ones left out
    val genres = user?.favoriteGenres
        ?.map { GenreCatalog.displayNameForMaybeId(context, it) }
        ?.filter { !it.isBlank() }
        ?: emptyList()

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.card
    ) {
        // Gender, preference and genre names are resolved before this call, so the content
        // composable gets ready-made values plus the edit callback.
        ProfileDetailsContent(user, gender, preference, genres, context, onEditProfile)
    }
}

@Composable
private fun DropBalanceSection(balance: DropBalance?, onOpenDropDetail: () -> Unit) {
    // A missing balance is shown as 0. A null DropBalance and a balance of zero therefore look the
    // same on screen.
    val amount = balance?.balance ?: 0
    val shape = RoundedCornerShape(16.dp)

    // Modifier order matters here. clip comes before clickable, so the ripple stays inside the 16
    // dp rounded corners. padding comes last, so the padded area is part of the click target.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color.White, shape)
            .clickable(onClick = onOpenDropDetail)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so screen readers skip the icon and rely on the label text
        // that follows.
        Image(
            painter = painterResource(R.drawable.ic_drop),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            colorFilter = ColorFilter.tint(AppColors.divider)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            stringResource(R.string.profile_drop_balance),
            color = AppColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The weighted spacer takes all the remaining width, which pushes the amount and the arrow
        // to the end of the row.
        Spacer(Modifier.weight(1f))
        Text(
            amount.toString(),
            color = AppColors.divider,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.width(8.dp))
        // The arrow marks the row as navigable and is tinted with AppColors.error.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.error)
    }
}

@Composable
private fun DropHistorySection(onOpenDropHistory: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)

    // This row uses the same clip, click and padding order as the balance row. It has no amount
    // and opens the history through its own callback.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Color.White, shape)
            .clickable(onClick = onOpenDropHistory)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.History,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = AppColors.divider
        )
        Spacer(Modifier.width(12.dp))
        Text(
            stringResource(R.string.profile_drop_history),
            color = AppColors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.error)
    }
}
