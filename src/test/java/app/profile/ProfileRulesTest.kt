/*
 * Exercises three pieces of profile logic without UI: ProfileChangeCheck, which decides whether
 * the editor has unsaved edits, ageOnSave, and the developer settings load and save. The dirty
 * check gets each edited field as its own state holder and is compared against one saved profile.
 */
package app.profile

import android.app.Application
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.story2.AppConfig
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.GenreId
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date
import java.util.UUID

/** The editor's dirty check, the age rule on save and the developer settings' edge cases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The saved profile: female, no stored attraction, born 1990, with Mystery then Isekai.
     */
    private val saved = UserProfile(
        id = "u1", displayName = "Aki", gender = UserGender.Female.rawValue, attractedTo = null, birthYear = 1990,
        favoriteGenres = listOf(GenreId.Mystery.rawValue, GenreId.Isekai.rawValue),
    )

    /**
     * Builds the check from state holders and invokes it at once, returning true when something
     * differs from the profile. With the defaults every field matches the saved profile.
     */
    private fun check(
        profile: UserProfile? = saved,
        genres: Set<String> = setOf(GenreId.Isekai.rawValue, GenreId.Mystery.rawValue),
        name: String = "Aki",
        gender: UserGender = UserGender.Female,
        preference: RomanticPreference = RomanticPreference.Unspecified,
        birthYear: Int? = 1990,
        image: Uri? = null,
    ) = ProfileChangeCheck(
        profile, context, mutableStateOf(genres), mutableStateOf(name), mutableStateOf(gender),
        mutableStateOf(preference), mutableStateOf(birthYear), mutableStateOf(image),
    )()

    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @Test
    fun dirtyCheckIgnoresOrderSpacesAndUnsetValuesButSeesEachEdit() {
        assertFalse(check())
        // Surrounding spaces in the name are not an edit.
        assertFalse(check(name = "  Aki "))
        // Without a saved profile nothing counts as dirty, even with a different name.
        assertFalse(check(profile = null, name = "Other"))
        assertTrue(check(name = "Mika"))
        // Dropping Isekai from the genres is an edit; the default set lists the same two genres in
        // the reverse order and counts as unchanged.
        assertTrue(check(genres = setOf(GenreId.Mystery.rawValue)))
        assertTrue(check(gender = UserGender.Male))
        assertTrue(check(preference = RomanticPreference.Women))
        assertTrue(check(birthYear = 2001))
        // Any newly picked image counts as an edit.
        assertTrue(check(image = Uri.parse("file:///crop.jpg")))
        // An unset gender and preference equal the stored nulls.
        assertFalse(check(profile = saved.copy(gender = null), gender = UserGender.Unspecified))
    }

    @Test
    fun ageRuleOnSaveDecidesFromTheBirthYearOrKeepsTheStoredValues() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Fixed small dates make each result's timestamp tell which date was chosen.
        val now = Date(1_000)
        val earlier = Date(500)
        // The results are pairs of a flag and a date. A birth year exactly 18 years back yields
        // true with now.
        assertEquals(true to now, ageOnSave(year - 18, false, null, now))
        // 17 years back yields false with now, overriding the stored true and the earlier date.
        assertEquals(false to now, ageOnSave(year - 17, true, earlier, now))
        // Without a birth year, the stored flag and date pass through unchanged.
        assertEquals(true to earlier, ageOnSave(null, true, earlier, now))
        // With no year and nothing stored, the result stays false with a null date.
        assertEquals(false to null, ageOnSave(null, false, null, now))
    }

    @Test
    fun developerSettingsWithoutUserAndBlankUrl() = runBlocking {
        val enabled = mutableStateOf(true)
        val url = mutableStateOf("x")
        // With no signed-in user, both holders are reset: enabled to false and the URL to an empty
        // string.
        loadDeveloperSettings(enabled, url)
        assertFalse(enabled.value)
        assertEquals("", url.value)

        val uid = "u-" + UUID.randomUUID()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Dev")
        val doc = FirebaseFirestore.getInstance().collection("userSettings").document(uid)
        // The document holds an old URL plus unrelated fields, to show which ones the save
        // touches.
        doc.set(mapOf("developer" to true, "customApiBaseUrl" to "http://old", "points" to 4L)).await()
        AppConfig.developer = true
        val saving = mutableStateOf(true)
        // A blank URL removes the stored key, keeps developer and points, and clears the saving
        // flag when done.
        saveSettingsAction("   ", saving)
        val data = doc.get().await().data!!
        assertFalse(data.containsKey("customApiBaseUrl"))
        assertEquals(true, data["developer"])
        assertEquals(4L, (data["points"] as Number).toLong())
        assertFalse(saving.value)
        // AppConfig.developer is static, so it is reset for later tests.
        AppConfig.developer = false
    }
}
