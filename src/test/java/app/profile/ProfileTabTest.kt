/*
 * Checks the profile tab: it shows the signed-in name and the summed drop balance, and each of its
 * six entries calls its own callback. The opened list records each callback in call order, so the
 * final assertion checks both that every action fires and which entry fires which action.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import app.story.compose.StoryComposeUtils
import app.story2.AppConfig
import app.story2.MimelApiClient
import app.story2.UserIdCollector
import app.story2.UserSession
import app.ui.screens.ComposeScreens
import app.ui.screens.ProfileScreen
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.GenreId
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/** The profile tab. */
class ProfileTabTest : ProfileFlowBase() {
    @Test
    fun profileTabShowsNameAndBalanceAndCallsItsSixActions() {
        // points 5 plus paidPoints 7 should show as 12.
        signIn(mapOf("points" to 5L, "paidPoints" to 7L))
        // Each callback appends a label, so the final list shows both which action each tap
        // reached and the order of the taps.
        val opened = mutableListOf<String>()
        activity.setContent {
            ProfileScreen(
                onOpenDropDetail = { opened += "drop" },
                onOpenSettings = { opened += "settings" },
                onEditProfile = { opened += "edit" },
                onOpenDropHistory = { opened += "history" },
                onOpenInviteCampaign = { opened += "invite" },
                onOpenReferralNotifications = { opened += "notifications" },
            )
        }
        compose.waitForIdle()
        // "Aki" comes from the users document written at sign-in.
        compose.onNodeWithText("Aki").assertExists()
        compose.onNodeWithText("12").assertExists()

        // Rows are scrolled into view before clicking, since some may be below the viewport.
        compose.onNodeWithText(text(R.string.profile_drop_balance)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.profile_drop_history)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.complete_profile_tap_to_change)).performScrollTo().performClick()
        // The referral row opens the invite campaign.
        compose.onNodeWithText(text(R.string.transaction_referral)).performScrollTo().performClick()
        // The notifications and settings entries are found by content description; they are tapped
        // without scrolling.
        compose.onNodeWithContentDescription(text(R.string.profile_contentDescription_notifications)).performClick()
        compose.onNodeWithContentDescription(text(R.string.app_settings_title)).performClick()
        // The expected order matches the taps above, one label for each of the six callbacks.
        assertEquals(listOf("drop", "history", "edit", "invite", "notifications", "settings"), opened)
    }
}
