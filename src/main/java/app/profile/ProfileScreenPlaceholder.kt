/*
 * Stands in for ProfileScreen while ProfileScreenKt.kt is in README's Left out list. Delete this
 * file when that file compiles.
 */
package app.profile

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

@Composable
fun ProfileScreen(
    onOpenDropDetail: () -> Unit,
    onOpenSettings: () -> Unit,
    onEditProfile: () -> Unit,
    onOpenDropHistory: () -> Unit,
    onOpenInviteCampaign: () -> Unit,
    onOpenReferralNotifications: () -> Unit,
) {
    RoutePlaceholder("profile")
}
