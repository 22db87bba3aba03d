/*
 * Draws the body of one onboarding step inside an animated container. A splash animation layer
 * sits under a screen chosen by the step. The four form steps share one inset-padded, scrollable
 * column. They read their answers from OnboardingViewModel and write back through its state or
 * methods. The birth-year click hands off through two shared MutableStates: settings gets the
 * current year, then formState turns true. SignUp sends its two buttons to launcher and navigator.
 */
package app.onboarding

import app.auth.ScreenNavigator

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the onboarding `AnimatedContent` for a single [OnboardingStep].
 */
class OnboardingStepContent(
    val isCompact: Boolean,
    val isExpanded: Boolean,
    val viewModel: OnboardingViewModel,
    val context: Context,
    val navigator: ScreenNavigator,
    val launcher: app.story.ResultLauncher,
    val actions: app.story.ActionSet,
    val activity: Activity,
    val formState: MutableState<Boolean>,
    val settings: MutableState<Int?>,
) {
    /**
     * The step comes from the animated container's current target, so each call draws exactly one
     * step's content.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        step: OnboardingStep,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // SplashAnimation is the Box's first child, so every screen below is drawn above it;
            // it gets the step for all cases, form steps included.
            SplashAnimation(step = step)
            when (step) {
                // FirstOpen takes no arguments; the view model's onStepShown advances from it
                // after three seconds if it is still showing.
                OnboardingStep.FirstOpen ->
                    FirstOpenScreen()

                // The splash steps place only an empty full-size spacer, so the splash animation
                // underneath is what the user sees.
                OnboardingStep.Splash1,
                OnboardingStep.Splash2,
                OnboardingStep.Splash3,
                ->
                    Spacer(Modifier.fillMaxSize())

                // The view model moves to CheckingUser while checkSession waits for the stored
                // profile or its 10-second timeout.
                OnboardingStep.CheckingUser ->
                    CheckingUserScreen(Modifier.fillMaxSize())

                // Compact layouts add 44dp top and 34dp bottom padding on top of the safe-drawing
                // insets and the 20dp sides; other layouts add none there.
                OnboardingStep.GenderPreference,
                OnboardingStep.UserName,
                OnboardingStep.GenreSelection,
                OnboardingStep.SignUp,
                ->
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .windowInsetsPadding(WindowInsets.safeDrawing)
                            .padding(horizontal = 20.dp)
                            .padding(
                                top = if (isCompact) 44.dp else 0.dp,
                                bottom = if (isCompact) 34.dp else 0.dp,
                            ),
                    ) {
                        // Scrollable step body; the expanded layout leaves room at the bottom.
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .verticalScroll(rememberScrollState())
                                .padding(bottom = if (isExpanded) 120.dp else 0.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                        ) {
                            // The step is matched again for the inner body; the else branch only
                            // covers steps the outer branch already excluded, so it draws nothing.
                            when (step) {
                                // settings is written before formState turns true, so whatever
                                // formState opens already holds the view model's year, which may
                                // be null.
                                OnboardingStep.GenderPreference ->
                                    GenderPreferenceScreen(
                                        gender = viewModel.genderState.value,
                                        romantic = viewModel.romanticState.value,
                                        birthYear = viewModel.getBirthYear(),
                                        onBirthYearClick = {
                                            settings.value = viewModel.getBirthYear()
                                            formState.value = true
                                        },
                                        onGender = viewModel::selectGender,
                                        onRomantic = viewModel::selectRomanticPreference,
                                    )

                                // Typing writes nameState directly, so updateUserName's caching
                                // and once-only logging do not run from this screen.
                                OnboardingStep.UserName ->
                                    UserNameScreen(
                                        name = viewModel.nameState.value,
                                        onChange = { viewModel.nameState.value = it },
                                    )

                                // Each tap adds or removes one genre from the set; only the first
                                // tap per view model is logged.
                                OnboardingStep.GenreSelection ->
                                    GenreSelectionScreen(
                                        selected = viewModel.getGenres(),
                                        onToggle = { viewModel.toggleGenre(it) },
                                    )

                                // "Maybe later" launches the action set through launcher; Register
                                // starts sign-in with the host activity.
                                OnboardingStep.SignUp ->
                                    SignUpScreen(
                                        navigator = navigator,
                                        onMaybeLater = { launcher.launch(actions) },
                                        onRegister = { navigator.signIn(activity) },
                                    )

                                else -> {}
                            }
                        }
                    }
            }
        }
    }
}
