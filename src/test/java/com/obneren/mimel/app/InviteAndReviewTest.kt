/*
 * Runs MainActivity under Robolectric against a local API server to check invite links, referral
 * claims made through MainViewModel, and when the review prompt shows. Each test signs in a fresh
 * user through AppStart.signIn and points AppConfig at the server. That way the server's referral
 * and device records differ from one test to the next. Screen checks poll with waitForText, which
 * lets background threads and the main looper run before each look at the semantics tree.
 */
package com.obneren.mimel.app

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.viewModelScope
import app.dream.MainViewModel
import app.story2.AppConfig
import app.story2.MimelApiClient
import app.story2.ReviewPromptManager
import app.story2.UserSession
import com.google.android.gms.appset.AppSet
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.AppStart
import com.obneren.mimel.R
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer
import java.util.Date
import java.util.UUID

/** An invite link's claim and the review prompt, as the root shows them from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class InviteAndReviewTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<MimelApplication>()
    /**
     * Started at construction, which gives each test method its own server, since JUnit makes a
     * new instance per test; tearDown stops it.
     */
    private val server = MimelApiServer().start()

    @After fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    /** A fresh stand-in user's name, signed in and onboarded with the API stand-in. */
    private fun signIn(): String {
        // The name holds only letters and digits, so AppStart.signIn's uid is just "user-" plus
        // its lowercase form, which is what this method rebuilds and returns.
        val name = "U" + UUID.randomUUID().toString().filter { it.isLetterOrDigit() }.take(10)
        AppStart.signIn(name, server.baseUrl)
        // Points the in-process API client at the local server, alongside the userSettings value
        // that signIn writes.
        AppConfig.customApiBaseUrl = server.baseUrl
        return "user-" + name.lowercase()
    }

    /** The referral code of another user, as the server hands it out. */
    private fun inviterCode(): String = runBlocking {
        signIn()
        // The inviter is signed out right after the code is fetched, so the user that the test
        // signs in next is a different account.
        MimelApiClient.getReferralCode().code!!.also { FirebaseAuth.getInstance().signOut() }
    }

    /**
     * Settles one round before each look, since the text depends on coroutines and looper work
     * finishing; it gives up after ten seconds.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        AppStart.settle(1)
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun inviteLinkWithAWrongCodeShowsTheRefusalAndARightOneTheSuccessBanner() {
        val code = inviterCode()
        signIn()
        // An unknown code shows the not-found refusal, and a real code shows the countdown at 0 of
        // 5 chats. Each launch is closed by use before the next.
        AppStart.launch("mimel://i/ZZZZ9999").use { waitForText(app.getString(R.string.referral_error_code_not_found)) }
        AppStart.launch("mimel://i/$code").use { waitForText(app.getString(R.string.referral_countdown_progress, 0, 5)) }
    }

    /** Runs [block] off the main thread while the main looper turns: the AppSet id is delivered on it. */
    private fun <T> pumping(block: suspend () -> T): T {
        // Runs on Default, because the AppSet id is delivered on the main looper, which must keep
        // turning while the block waits.
        val result = CoroutineScope(Dispatchers.Default).async { block() }
        while (result.isActive) AppStart.settle(1)
        return runBlocking { result.await() }
    }

    @Test
    fun claimThroughTheViewModelSendsTheAppSetId() {
        val code = inviterCode()
        signIn()
        val vm = MainViewModel(app)
        // The code is passed in lowercase with surrounding spaces and is still applied, so the
        // claim normalises case and whitespace; AppliedPending(0, 5) is the new pending claim.
        assertEquals(ReferralResultKind.AppliedPending(0, 5), pumping { vm.applyReferralCode(" ${code.lowercase()} ") })
        // The server knows this device by its AppSet id: another account on it is refused.
        signIn()
        assertEquals(ReferralResultKind.DeviceAlreadyUsed, pumping { vm.applyReferralCode(code) })
        signIn()
        // Reads the same AppSet id that the view model sends and submits the code directly; the
        // server's raw reason behind DeviceAlreadyUsed is DEVICE_ALREADY_USED.
        val appSetId = pumping { AppSet.getClient(app).appSetIdInfo.await().id }
        assertEquals("DEVICE_ALREADY_USED", pumping { UserSession.submitReferralCode(code, appSetId) }.reason)
        // Its collectors would act on the next test's users.
        vm.viewModelScope.cancel()
    }

    @Test
    fun theTenthLaunchOfAnOnboardedUserShowsTheReviewPromptOnHome() {
        signIn()
        // Stores nine earlier launches, so the launch below counts as the tenth.
        ReviewPromptManager.prefs!!.edit().putInt("review_prompt_launch_count", 9).commit()
        AppStart.launch().use { waitForText(app.getString(R.string.review_prompt_title)) }
    }

    @Test
    fun reviewPromptAfterEightChatsOpensTheStorePage() {
        val uid = signIn()
        // Eight chats are stored before launch, and merging keeps the settings that signIn wrote.
        FirebaseFirestore.getInstance().collection("userSettings").document(uid)
            .set(mapOf("reviewPromptChatCount" to 8L), SetOptions.merge())
        AppStart.launch().use {
            waitForText(app.getString(R.string.review_prompt_title))
            compose.onNodeWithText(app.getString(R.string.review_prompt_rate)).performClick()
            compose.waitForIdle()
            // Tapping Rate dismisses the prompt.
            assertEquals(0, compose.onAllNodesWithText(app.getString(R.string.review_prompt_title)).fetchSemanticsNodes().size)
            // Drains every started intent, since other activities may have been started before the
            // store page.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            assertTrue(started.any { it.data == Uri.parse("market://details?id=" + app.packageName) })
        }
    }

    @Test
    fun aStoredReferralPromptTimeIsKeptAtLaunch() {
        val uid = signIn()
        val promptedAt = Date(1_700_000_000_000L)
        val user = FirebaseFirestore.getInstance().collection("users").document(uid)
        // A prompt time is stored before launch; after launch, the same value must still be there,
        // not replaced.
        user.set(mapOf("referralInputPromptedAt" to Timestamp(promptedAt)), SetOptions.merge())
        AppStart.launch().use {
            // Waits until the session's profile belongs to this user, then settles more so that
            // any launch-time writes have landed before the read.
            compose.waitUntil(10_000) { AppStart.settle(1); UserSession.userProfile.value?.id == uid }
            AppStart.settle()
            assertEquals(promptedAt, runBlocking { user.get().await() }.getTimestamp("referralInputPromptedAt")?.toDate())
        }
    }
}
