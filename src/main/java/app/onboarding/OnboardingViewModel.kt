package app.onboarding

import app.story2.UserSession
import app.ui.MimelUiHelper
import app.story2.AnalyticsTracker

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.analytics.FirebaseAnalytics
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender
import com.obneren.mimel.core.models.UserProfile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.util.Date

/**
 * Holds every onboarding answer as Compose state. advance() walks the steps in one fixed order and
 * saveProfile() merges the answers into the stored profile; once it is stored, isCompleted turns
 * true. The screen reads the answers through the value properties below.
 */
class OnboardingViewModel : ViewModel() {
    private val stepState = mutableStateOf(OnboardingStep.FirstOpen)
    val step: OnboardingStep get() = stepState.value
    val genderState = mutableStateOf<UserGender?>(null)
    val romanticState = mutableStateOf<RomanticPreference?>(null)
    val nameState = mutableStateOf("")
    val genresState = mutableStateOf<Set<String>>(emptySet())
    val birthYearState = mutableStateOf<Int?>(null)
    val ageConfirmedState = mutableStateOf(false)
    val ageVerifiedState = mutableStateOf(false)
    
    val isSubmitting = mutableStateOf(false)
    val isCheckingUser = mutableStateOf(false)

    /** Set once the profile has been stored; the screen then calls its onComplete. */
    var isCompleted by mutableStateOf(false)
        private set

    val gender: UserGender? get() = genderState.value
    val preference: RomanticPreference? get() = romanticState.value
    val userName: String get() = nameState.value
    val selectedGenres: Set<String> get() = genresState.value
    val birthYear: Int? get() = birthYearState.value
    val canContinue: Boolean get() = canProceed()

    /**
     * Steps already reported, so each step is tracked at most once per ViewModel instance.
     */
    private val seenSteps = mutableSetOf<OnboardingStep>()

    init {
        trackScreen(stepState.value)
    }

    /**
     * Does nothing without a signed-in id. Otherwise shows CheckingUser, starts a 10-second
     * timeout and prefills empty fields from the stored profile once it loads.
     */
    fun checkSession(context: Context) {
        val firebaseUid = UserSession.getCurrentUserId()
        if (firebaseUid != null) {
            isCheckingUser.value = true
            if (stepState.value != OnboardingStep.CheckingUser) {
                stepState.value = OnboardingStep.CheckingUser
                trackScreen(OnboardingStep.CheckingUser)
            }
            
            // Repeated calls restart the 10-second window instead of stacking timers.
            userCheckJob?.cancel()
            // Stop waiting for the stored profile after 10 seconds and save what was entered.
            userCheckJob = viewModelScope.launch {
                delay(10_000)
                // Skipped when the step has moved on or checking was already cleared, for example
                // through setCheckingUser(false).
                if (stepState.value == OnboardingStep.CheckingUser && isCheckingUser.value) {
                    isCheckingUser.value = false
                    saveProfile(context)
                }
            }

            // The stored profile (or none) answers at once: the timer is stopped and the answers are
            // saved over what was found.
            UserSession.load(firebaseUid, false) { profile ->
                prefill(profile, context)
                if (stepState.value == OnboardingStep.CheckingUser && isCheckingUser.value) {
                    userCheckJob?.cancel()
                    isCheckingUser.value = false
                    saveProfile(context)
                }
            }
        }
    }

    /**
     * Without a signed-in id only the checking flag is cleared and nothing is saved. With no
     * loaded profile a new one is built, named "User" when the name field is blank.
     */
    fun saveProfile(context: Context) {
        val firebaseUid = UserSession.getCurrentUserId()
        if (firebaseUid == null) {
            isCheckingUser.value = false
            return
        }

        val currentProfile = UserSession.userProfile.value ?: UserProfile(
            id = firebaseUid,
            displayName = nameState.value.ifBlank { "User" },
            createdAt = Date(),
            updatedAt = Date()
        )
        
        // Each field prefers what was entered here and falls back to the stored value; a blank
        // name keeps the stored name.
        val finalName = nameState.value.ifBlank { currentProfile.displayName }
        // A known birth year decides adulthood; otherwise the ageVerifiedState flag is used.
        val finalAge = birthYearState.value?.let(AnalyticsTracker::isAdultAge) ?: ageVerifiedState.value
        // While confirmed, every save stamps the current time, replacing any stored timestamp.
        val finalAgeConfirmedAt = if (ageConfirmedState.value) Date() else currentProfile.ageConfirmedAt
        val finalBirthYear = birthYearState.value ?: currentProfile.birthYear
        val finalGender = genderState.value?.rawValue ?: currentProfile.gender
        val finalRomantic = romanticState.value?.rawValue ?: currentProfile.attractedTo
        // Genres come only from the current selection and are not merged with the stored list.
        val normalizedGenres = GenreCatalog.normalizeFavorites(context, genresState.value.toList())
        
        val updatedProfile = currentProfile.copy(
            id = firebaseUid,
            displayName = finalName,
            isAdult = finalAge,
            ageConfirmedAt = finalAgeConfirmedAt,
            birthYear = finalBirthYear,
            gender = finalGender,
            attractedTo = finalRomantic,
            favoriteGenres = normalizedGenres,
            updatedAt = Date()
        )

        // The save runs asynchronously; this function returns before it finishes. A stored profile
        // is published and completes onboarding; a failed save returns to SignUp to try again.
        UserSession.saveUserProfile(updatedProfile) { result ->
            result.onSuccess {
                UserSession.cacheDisplayName(updatedProfile)
                isCompleted = true
            }.onFailure { error ->
                Log.w("OnboardingViewModel", "Saving the profile failed", error)
                stepState.value = OnboardingStep.SignUp
            }
        }
    }

    /**
     * CheckingUser never proceeds, and a name made only of spaces does not count.
     */
    fun canProceed(): Boolean {
        return when (stepState.value) {
            OnboardingStep.FirstOpen -> true
            OnboardingStep.Splash1 -> true
            OnboardingStep.Splash2 -> true
            OnboardingStep.Splash3 -> true
            OnboardingStep.GenderPreference -> genderState.value != null && romanticState.value != null
            OnboardingStep.UserName -> nameState.value.trim().isNotEmpty()
            OnboardingStep.GenreSelection -> genresState.value.isNotEmpty()
            OnboardingStep.SignUp -> true
            OnboardingStep.CheckingUser -> false
        }
    }

    fun currentStep(): OnboardingStep = stepState.value

    /**
     * The bottom button. From GenreSelection a user who is already signed in skips SignUp and goes
     * straight to checking the stored profile; every other step advances.
     */
    fun onContinue(context: Context) {
        if (!canProceed()) return
        if (stepState.value == OnboardingStep.GenreSelection && UserSession.getCurrentUserId() != null) {
            checkSession(context)
        } else {
            advance()
        }
    }

    /**
     * Moves the view model to a new session id. An unchanged id does nothing, and a first id after
     * null is only recorded. Replacing an existing id also cancels the pending user check, clears
     * the form answers and progress flags, and returns to FirstOpen before tracking that screen.
     */
    fun start(newSessionId: String) {
        if (pendingUserId != newSessionId) {
            // This is computed before the id is overwritten, because afterwards it would always be
            // non-null.
            val hadSession = pendingUserId != null
            pendingUserId = newSessionId
            if (hadSession) {
                // The running check is cancelled before the reference is dropped, so it is stopped
                // rather than left running unreferenced.
                userCheckJob?.cancel()
                userCheckJob = null

                genderState.value = null
                romanticState.value = null
                nameState.value = ""
                genresState.value = emptySet()
                birthYearState.value = null
                ageConfirmedState.value = false
                ageVerifiedState.value = false
                isSubmitting.value = false
                setCheckingUser(false)
                seenSteps.clear()
                isChecking = false
                hasLaunched = false
                hasAccepted = false
                isRetrying = false
                isFirstRun = false
                isCompleted = false

                // The step is reset first so that the following trackScreen call receives the
                // current step.
                stepState.value = OnboardingStep.FirstOpen
                trackScreen(stepState.value)
            }
        }
    }

    /**
     * Advances once after three seconds, but only if the step is FirstOpen both before and after
     * the wait.
     */
    suspend fun onStepShown() {
        if (stepState.value != OnboardingStep.FirstOpen) return
        delay(3000L)
        if (stepState.value == OnboardingStep.FirstOpen) advance()
    }

    /**
     * Prefills from every profile the session publishes, even a null one. The session is checked
     * only on the SignUp step with a profile present, that is once the sign-in there has loaded or
     * created the user's profile.
     */
    fun onProfileChanged(context: Context, profile: UserProfile?) {
        prefill(profile, context)
        if (profile != null && stepState.value == OnboardingStep.SignUp) {
            checkSession(context)
        }
    }

    fun selectPreference(preference: RomanticPreference) = selectRomanticPreference(preference)

    /**
     * Every value is cached as typed, blank ones included; the first name that is not blank is
     * logged once (isRetrying).
     */
    fun updateUserName(name: String) {
        nameState.value = name
        if (name.trim().isNotEmpty() && !isRetrying) {
            isRetrying = true
            AnalyticsTracker.logEvent(null, "onboarding_name_completed")
        }
        MimelUiHelper.prefs?.edit()?.putString("cached_display_name", name)?.apply()
    }

    /** A picked year counts as a confirmed age; adulthood follows from the year. */
    fun setBirthYear(year: Int) {
        birthYearState.value = year
        ageConfirmedState.value = true
        ageVerifiedState.value = AnalyticsTracker.isAdultAge(year)
    }

    fun getGenres(): Set<String> = genresState.value

    /**
     * Builds whose version name contains internal, test or alpha (such as 1.4.0-alpha), or whose
     * id ends in .debug, .staging or .dev, only write a log line. Others send a SCREEN_VIEW event,
     * skipped when no analytics instance is set. The step is marked seen either way.
     */
    private fun trackScreen(appStep: OnboardingStep) {
        if (seenSteps.add(appStep)) {
            val screenName = when (appStep) {
                OnboardingStep.FirstOpen -> "first_open"
                OnboardingStep.Splash1 -> "splash_1"
                OnboardingStep.Splash2 -> "splash_2"
                OnboardingStep.Splash3 -> "splash_3"
                OnboardingStep.GenderPreference -> "gender_preference"
                OnboardingStep.UserName -> "user_name"
                OnboardingStep.GenreSelection -> "genre_selection"
                OnboardingStep.SignUp -> "sign_up"
                OnboardingStep.CheckingUser -> "checking_user"
            }
            
            val versionName = com.obneren.mimel.BuildConfig.VERSION_NAME
            val isTestVersion = versionName.lowercase().let { name -> 
                name.contains("internal") || name.contains("test") || name.contains("alpha") 
            }
            val isDebugBuild = com.obneren.mimel.BuildConfig.APPLICATION_ID.endsWith(".debug") ||
                               com.obneren.mimel.BuildConfig.APPLICATION_ID.endsWith(".staging") ||
                               com.obneren.mimel.BuildConfig.APPLICATION_ID.endsWith(".dev")

            if (isTestVersion || isDebugBuild) {
                Log.d("AnalyticsService", "[LOG][view][OnboardingView] onboarding_$screenName")
            } else {
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, "onboarding_$screenName")
                    putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OnboardingScreen")
                }
                AnalyticsTracker.firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
        }
    }

    /**
     * SignUp and CheckingUser map to themselves, and an unchanged step is neither set nor tracked
     * again.
     */
    fun advance() {
        if (!canProceed()) return
        
        val nextStep = when (stepState.value) {
            OnboardingStep.FirstOpen -> OnboardingStep.Splash1
            OnboardingStep.Splash1 -> OnboardingStep.Splash2
            OnboardingStep.Splash2 -> OnboardingStep.Splash3
            OnboardingStep.Splash3 -> OnboardingStep.GenderPreference
            OnboardingStep.GenderPreference -> OnboardingStep.UserName
            OnboardingStep.UserName -> OnboardingStep.GenreSelection
            OnboardingStep.GenreSelection -> OnboardingStep.SignUp
            OnboardingStep.SignUp -> OnboardingStep.SignUp
            OnboardingStep.CheckingUser -> OnboardingStep.CheckingUser
        }
        
        if (stepState.value != nextStep) {
            stepState.value = nextStep
            trackScreen(nextStep)
        }
    }

    private var userCheckJob: Job? = null
    // Once-flags of the logged picks: isChecking gender, hasLaunched romance, hasAccepted genre,
    // isRetrying name.
    var hasLaunched = false
    var isFirstRun = false
    var isChecking: Boolean = false
    var isRetrying = false
    var hasFinished = false
    
    var hasAccepted = false

    var pendingUserId: String? = null
    
    fun setCheckingUser(checking: Boolean) { isCheckingUser.value = checking }

    /**
     * Fills only fields that are still empty, so answers already entered win; a null profile
     * changes nothing.
     */
    fun prefill(profile: UserProfile?, context: Context) {
        if (profile != null) {
            if (nameState.value.isBlank() && profile.displayName.isNotBlank()) nameState.value = profile.displayName
            if (genderState.value == null) genderState.value = UserGender.fromRaw(profile.gender)
            if (romanticState.value == null) romanticState.value = RomanticPreference.fromRaw(profile.attractedTo)
            // Age flags follow the stored birth year only while none has been entered; a null year
            // leaves ageVerifiedState as it was.
            if (birthYearState.value == null) {
                val year = profile.birthYear
                birthYearState.value = year
                ageConfirmedState.value = profile.ageConfirmedAt != null
                year?.let { ageVerifiedState.value = AnalyticsTracker.isAdultAge(it) }
            }
            if (genresState.value.isEmpty() && profile.favoriteGenres.isNotEmpty()) {
                // Normalized, then turned into a set, so duplicates collapse.
                val normalizedGenres = GenreCatalog.normalizeFavorites(context, profile.favoriteGenres).toSet()
                genresState.value = normalizedGenres
            }
        }
    }

    // The first gender, romance and genre picks are each logged once per view model (isChecking,
    // hasLaunched, hasAccepted); every later pick still updates the state.
    fun selectGender(gender: UserGender) {
        genderState.value = gender
        if (!isChecking) {
            isChecking = true
            AnalyticsTracker.logEvent(null, "onboarding_gender_selected")
        }
    }

    fun selectRomanticPreference(preference: RomanticPreference) {
        romanticState.value = preference
        if (!hasLaunched) {
            hasLaunched = true
            AnalyticsTracker.logEvent(null, "onboarding_romantic_selected")
        }
    }

    fun toggleGenre(genre: String) {
        val current = genresState.value
        // A new set is assigned rather than mutated, so the state holder sees a changed value.
        genresState.value = if (genre in current) current - genre else current + genre
        if (!hasAccepted) {
            hasAccepted = true
            AnalyticsTracker.logEvent(null, "onboarding_genre_selected")
        }
    }
}
