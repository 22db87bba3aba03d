/*
 * Advances once after three seconds, but only if the stage is FirstOpen both before and after the
 * wait.
 */
package app.onboarding

import kotlinx.coroutines.delay

suspend fun firstOpenCheck(
    viewModel: OnboardingViewModel
) {

    if (viewModel.getStep() != OnboardingStage.FirstOpen)
        return

    delay(3000L)

    if (viewModel.getStep() == OnboardingStage.FirstOpen)
        viewModel.advance()
}
