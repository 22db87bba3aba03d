/*
 * Stands in for OnboardingScreen while OnboardingScreens.kt is in README's Left out list. Delete
 * this file when that file compiles.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

@Composable
fun OnboardingScreen(onComplete: () -> Unit, onboardingSessionId: String) {
    RoutePlaceholder("onboarding")
}
