/*
 * Covers the referral feature from three sides. Against a stub API server reached through the
 * user's settings document, it checks the invite screen and the claim rules. On the sheet and on
 * applyReferralCode alone, it checks input validation and result messages. It also checks the
 * one-day claim window and its countdown text. Each test signs in on its own, and tear-down stops
 * the server and clears the static AppConfig listener fields.
 */
package app.referral

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.assertTextEquals
import androidx.test.core.app.ActivityScenario
import app.referral.ui.AboutScreen
import app.referral.ui.ReferralSheet
import app.referral.ui.applyReferralCode
import app.story2.AppConfig
import app.story2.MimelApiClient
import app.story2.UserIdCollector
import app.story2.UserSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.mimelapi.MimelApiServer
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ReferralTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Nullable so tear-down closes only what a test launched; the state-only tests launch nothing.
     */
    private var scenario: ActivityScenario<ComponentActivity>? = null
    /**
     * Created lazily by signInWithServer and reused when a test switches users, so every user
     * talks to the same server.
     */
    private var server: MimelApiServer? = null
    private val uid = "u-" + UUID.randomUUID()
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        scenario?.close()
        server?.stop()
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        FirebaseAuth.getInstance().signOut()
    }

    /** A plain ComponentActivity (the manifest has none) showing [content]. */
    private fun show(content: @Composable () -> Unit) {
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
    }

    /** Signs in and points the API client at a fresh server through the user's settings document. */
    private fun signInWithServer(uid: String = this.uid) = runBlocking {
        if (server == null) server = MimelApiServer().start()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        UserIdCollector.emit(UserProfile(id = uid))
        FirebaseFirestore.getInstance().collection("userSettings").document(uid)
            .set(mapOf("customApiBaseUrl" to server!!.baseUrl)).await()
    }

    @Test
    fun inviteScreenShowsTheServersCodeUsesAndWindow() {
        signInWithServer()
        // Asks the client directly, so the screen is compared with what the server actually
        // returns.
        val expected = runBlocking { MimelApiClient.getReferralCode() }
        show { AboutScreen {} }

        compose.waitUntil(5_000) { compose.onAllNodesWithText(expected.code!!).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("referralCode").assertTextEquals(expected.code!!)
        // A fresh code is unused, so the remaining uses equal the maximum.
        compose.onNodeWithText("${expected.maxUses} of ${expected.maxUses} uses left").assertExists()
        compose.onNodeWithText(expected.shareUrl!!).assertExists()
        // Only part of a longer text is matched, hence substring.
        compose.onNodeWithText("more", substring = true).assertExists()
    }

    @Test
    fun claimsAreRefusedWithTheirReasonOrApplied() = runBlocking {
        signInWithServer()
        val inviterCode = MimelApiClient.getReferralCode().code!!
        // A user cannot claim their own code.
        assertEquals("SELF_REFERRAL", UserSession.submitReferralCode(inviterCode, "device-1").reason)

        // A second user on the same server claims the first user's code.
        signInWithServer("u-" + UUID.randomUUID())
        assertEquals("NOT_APPLIED", UserSession.fetchReferralStatus()!!.state)
        // A well-formed code the server does not know is refused with CODE_NOT_FOUND.
        val wrong = UserSession.submitReferralCode("ZZZZ9999", "device-2")
        assertFalse(wrong.success)
        assertEquals("CODE_NOT_FOUND", wrong.reason)
        assertTrue(UserSession.submitReferralCode(inviterCode, "device-2").success)
        // A repeated claim by the same user is refused even on the same device.
        assertEquals("ALREADY_APPLIED", UserSession.submitReferralCode(inviterCode, "device-2").reason)
        val status = UserSession.fetchReferralStatus()!!
        assertEquals(0, status.chatCount)
        // A fresh claim starts at 0 of 5 required chats.
        assertEquals(5, status.chatRequired)

        signInWithServer("u-" + UUID.randomUUID())
        // A third user on device-2 is refused, because that device already claimed.
        assertEquals("DEVICE_ALREADY_USED", UserSession.submitReferralCode(inviterCode, "device-2").reason)
        FirebaseAuth.getInstance().signOut()
        // Signed out, there is no status at all.
        assertNull(UserSession.fetchReferralStatus())
    }

    @Test
    fun inviteScreenSignedOutAsksToSignIn() {
        show { AboutScreen {} }
        compose.onNodeWithText(context.getString(R.string.referral_invite_login)).assertExists()
    }

    @Test
    fun sheetRefusesABadCodeAndShowsTheClaimsRefusal() {
        val applied = mutableListOf<String>()
        var skipped = false
        show {
            ReferralSheet(
                onApply = { applied += it; ReferralResultKind.DeviceAlreadyUsed },
                onSkip = { skipped = true },
                scope = rememberCoroutineScope(),
            )
        }
        // Three characters are refused locally, before onApply is ever called.
        compose.onNodeWithTag("referralCode").performTextInput("abc")
        compose.onNodeWithText(context.getString(R.string.referral_apply)).performClick()
        compose.onNodeWithText(context.getString(R.string.referral_code_invalid_length)).assertExists()
        assertTrue(applied.isEmpty())

        // Lower case is uppercased before it reaches onApply, as the recorded "AB12CD34" shows.
        compose.onNodeWithTag("referralCode").performTextReplacement("ab12cd34")
        compose.onNodeWithText(context.getString(R.string.referral_apply)).performClick()
        // onApply always returns DeviceAlreadyUsed here, so its message must appear.
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText(context.getString(R.string.referral_code_device_already_used)).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals(listOf("AB12CD34"), applied)
        // Below the fold of the small test screen: clicked through its semantics action.
        compose.onNodeWithText(context.getString(R.string.close_button)).performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(skipped)
    }

    @Test
    fun codeValidationAndResultMessages() = runBlocking {
        val input = mutableStateOf("")
        val error = mutableStateOf<String?>(null)
        val busy = mutableStateOf(false)
        var sent: String? = null
        // Resets sent and sets the input before each call. It checks that busy is cleared after
        // every attempt and returns the error shown, if any.
        suspend fun apply(text: String, result: ReferralResultKind = ReferralResultKind.AppliedComplete): String? {
            sent = null
            input.value = text
            applyReferralCode(context, { sent = it; result }, input, error, busy)
            assertFalse(busy.value)
            return error.value
        }

        // Seven and nine characters both fail the length check, so exactly eight are required.
        assertEquals(context.getString(R.string.referral_code_invalid_length), apply("ABC1234"))
        assertEquals(context.getString(R.string.referral_code_invalid_length), apply("ABCD12345"))
        // Eight characters with a hyphen fail the character check instead.
        assertEquals(context.getString(R.string.referral_code_invalid), apply("ABCD-123"))
        // None of the refused codes reached the submit function.
        assertNull(sent)
        // Surrounding spaces are trimmed and the code is uppercased before sending.
        assertNull(apply(" abcd1234 "))
        assertEquals("ABCD1234", sent)
        // A pending claim shows no error.
        assertNull(apply("ABCD1234", ReferralResultKind.AppliedPending(0, 5)))
        assertEquals("Nope", apply("ABCD1234", ReferralResultKind.Failure("Nope")))
        // A failure without a message falls back to the generic error.
        assertEquals(context.getString(R.string.referral_code_generic_error), apply("ABCD1234", ReferralResultKind.Failure(null)))
        assertEquals(context.getString(R.string.referral_code_needs_login), apply("ABCD1234", ReferralResultKind.NeedsLogin))
        assertEquals(context.getString(R.string.referral_code_self_link), apply("ABCD1234", ReferralResultKind.SelfLink))
    }

    @Test
    fun referralWindowIsADayFromAccountCreation() {
        // Without a user there is no deadline.
        assertNull(referralDeadline(null))
        val user = FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        val created = user.metadata!!.creationTimestamp
        // The deadline is the account's creation time plus 24 h.
        assertEquals(Date(created + 24 * 60 * 60 * 1000L), referralDeadline(user))
        // One millisecond under the window reads 23:59:59, so partial seconds are cut off, not
        // rounded.
        assertEquals("23:59:59", formatRemaining(REFERRAL_WINDOW_MILLIS - 1))
        // 90061 s reads 25:01:01: hours are not wrapped at 24.
        assertEquals("25:01:01", formatRemaining((25 * 3600 + 61) * 1000L))
        // Negative remaining time is clamped to zero, and hours carry no leading zero.
        assertEquals("0:00:00", formatRemaining(-500))
    }
}
