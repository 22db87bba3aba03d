/*
 * Exercises OnboardingViewModel and AuthViewModel directly, without the root screen, using one
 * activity that Robolectric builds for each test. stepRules walks the step machine by hand with no
 * sign-in. The other tests sign in, drive a model to the save and call idle, so that queued
 * main-looper and Compose work runs before the users document is read back. Teardown destroys the
 * activity and deletes any signed-in account, so neither the user nor UserSession's profile
 * carries over into the next test.
 */
package app.onboarding

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.auth.AuthViewModel
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * Onboarding over the Auth, Google Sign-In and Firestore stand-ins. A plain Application: the
 * onboarding needs none of MimelApplication's start-up work.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h914dp")
class OnboardingTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * setup takes the activity through create, start and resume; it serves as the Context for
     * onContinue and for string lookups.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private val db = FirebaseFirestore.getInstance()

    /**
     * Resolves a string resource through the activity.
     */
    private fun text(id: Int) = activity.getString(id)

    /**
     * Drains posted main-looper work first, then lets Compose settle, so that callbacks queued by
     * the models run before the assertions.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /** Signs out through account deletion, which also clears the process-wide profile. */
    @After
    fun signOut() = runBlocking {
        // Destroyed so that its running animations do not keep later Compose tests from idling.
        controller.pause().stop().destroy()
        // Deletion runs only when a test left a user signed in; stepRules signs no one in.
        if (FirebaseAuth.getInstance().currentUser != null) UserSession.deleteAccount()
        // Makes the runBlocking result Unit, so the @After method compiles to the void method that
        // JUnit expects.
        Unit
    }

    @Test
    fun stepRules() {
        val vm = OnboardingViewModel()
        // Four plain advances move from the first step to GenderPreference without any answers.
        repeat(4) { vm.advance() }
        assertEquals(OnboardingStep.GenderPreference, vm.step)
        // Nothing is picked yet, so the model cannot continue.
        assertFalse(vm.canContinue)
        vm.selectGender(UserGender.Male)
        vm.selectPreference(RomanticPreference.Both)
        // With both picks made, onContinue moves on to UserName.
        vm.onContinue(activity)
        // An empty or blank name cannot continue.
        assertEquals(OnboardingStep.UserName, vm.step)
        vm.updateUserName("   ")
        vm.onContinue(activity)
        assertEquals(OnboardingStep.UserName, vm.step)
        vm.updateUserName("Ren")
        vm.onContinue(activity)
        assertEquals(OnboardingStep.GenreSelection, vm.step)
        // No genre is chosen, so GenreSelection holds.
        vm.onContinue(activity)
        assertEquals(OnboardingStep.GenreSelection, vm.step)
        vm.toggleGenre("isekai")
        // One genre is enough, and since no one is signed in the next step is SignUp.
        vm.onContinue(activity)
        assertEquals(OnboardingStep.SignUp, vm.step)

        // A new session id starts over; the first one is only recorded.
        vm.start("a")
        // The first session id only records itself and leaves the step as it is.
        assertEquals(OnboardingStep.SignUp, vm.step)
        vm.start("b")
        assertEquals(OnboardingStep.FirstOpen, vm.step)
        // A different id resets the answers as well as the step.
        assertEquals("", vm.userName)
        assertTrue(vm.selectedGenres.isEmpty())
    }

    @Test
    fun aBirthYearUnder18LeavesTheAdultFlagOff() {
        val uid = "u-" + UUID.randomUUID()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Teen")
        val vm = answered("Teen")
        // The current year minus 15 makes the user 15, under 18.
        vm.setBirthYear(Calendar.getInstance().get(Calendar.YEAR) - 15)
        vm.onContinue(activity)
        idle()

        // The save still completes for a minor.
        assertTrue(vm.isCompleted)
        val stored = db.collection("users").document(uid).get().result.data!!
        assertEquals(false, stored["isAdult"])
        // The confirmation time is stored even though the adult flag is false.
        assertNotNull(stored["ageConfirmedAt"])
    }

    @Test
    fun aSignedInUserWithAProfileSkipsToTheEnd() {
        val uid = "u-" + UUID.randomUUID()
        // A fixed creation time in epoch milliseconds, so the test can check that the save keeps
        // it.
        val created = Date(1_600_000_000_000)
        db.collection("users").document(uid).set(
            mapOf("displayName" to "Mio", "gender" to "other", "attractedTo" to "women",
                "favoriteGenres" to listOf("bl"), "birthYear" to 1990L, "createdAt" to Timestamp(created))
        )
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Mio")
        var loaded = false
        // The callback's argument is non-null only when a stored profile was found.
        UserSession.load(uid, false) { loaded = it != null }
        idle()
        assertTrue(loaded)

        // The stored answers fill the form, so every step can continue; from the genres the
        // signed-in user goes straight to checking and saving, past SignUp.
        val vm = OnboardingViewModel()
        // Fills the form from the loaded profile before any step is walked.
        vm.onProfileChanged(activity, UserSession.userProfile.value)
        repeat(4) { vm.advance() }
        // Walks step by step and names the step in the failure message if any step cannot
        // continue.
        while (vm.step != OnboardingStep.GenreSelection) {
            assertTrue(vm.step.name, vm.canContinue)
            vm.onContinue(activity)
        }
        vm.onContinue(activity)
        // Signed in already, so GenreSelection goes straight to CheckingUser.
        assertEquals(OnboardingStep.CheckingUser, vm.step)
        idle()

        assertTrue(vm.isCompleted)
        val stored = db.collection("users").document(uid).get().result.data!!
        assertEquals("Mio", stored["displayName"])
        assertEquals(1990, (stored["birthYear"] as Number).toInt())
        assertEquals(true, stored["isAdult"])
        assertEquals(listOf("bl"), stored["favoriteGenres"])
        // Either form of the stored date is accepted; the creation time must survive the save.
        assertEquals(created, (stored["createdAt"] as? Timestamp)?.toDate() ?: stored["createdAt"])
    }

    @Test
    fun googleSignInLoadsAStoredProfileAndIgnoresACancel() {
        // The client is built with the same options as a real Google sign-in, so its sign-in
        // intent can be handed to AuthViewModel.
        val client = GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(text(R.string.google_sign_in_client_id)).requestEmail().build())
        // A Google account of its own, so no other test's profile is found under its uid.
        val intent = client.signInIntent.putExtra("id", UUID.randomUUID().toString())
        val auth = AuthViewModel(activity.application)
        // A cancelled result must leave no user signed in and set no error message.
        auth.onGoogleSignInResult(ActivityResult(Activity.RESULT_CANCELED, null))
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(auth.errorMessage)

        auth.onGoogleSignInResult(ActivityResult(Activity.RESULT_OK, intent))
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // A first sign-in creates the profile under the default user name.
        assertEquals(text(R.string.default_user_name), UserSession.userProfile.value!!.displayName)
        db.collection("users").document(uid).set(mapOf("displayName" to "Stored"))
        // The same Google account gives the same uid again, whose stored profile is loaded as it is.
        FirebaseAuth.getInstance().signOut()
        auth.onGoogleSignInResult(ActivityResult(Activity.RESULT_OK, intent))
        idle()
        // The uid is the same, so the account is reused and not created again.
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals("Stored", UserSession.userProfile.value!!.displayName)
        // Loading has ended once the second sign-in has settled.
        assertFalse(auth.isLoading)
    }

    /**
     * Builds a model that stands at GenreSelection with a gender, a preference, the given name and
     * one genre. It moves only through advance, not onContinue, so none of the answer checks runs
     * on the way.
     */
    private fun answered(name: String) = OnboardingViewModel().apply {
        repeat(4) { advance() }
        selectGender(UserGender.Male)
        selectPreference(RomanticPreference.Women)
        advance()
        updateUserName(name)
        advance()
        toggleGenre("isekai")
    }
}
