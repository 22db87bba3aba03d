/*
 * Moves the view model to a new session id. An unchanged id does nothing, and a first id after
 * null is only recorded. Replacing an existing id also cancels the pending user check, clears the
 * form answers and progress flags, and returns to FirstOpen before tracking that screen.
 */
package app.onboarding

suspend fun resetSession(
    viewModel: OnboardingViewModel,
    newSessionId: String
) {

    if (viewModel.pendingUserId != newSessionId) {

        // This is computed before the id is overwritten, because afterwards it would always be
        // non-null.
        val hadSession =
            viewModel.pendingUserId != null

        viewModel.pendingUserId = newSessionId

        if (hadSession) {

            // The running check is cancelled before the reference is dropped, so it is stopped
            // rather than left running unreferenced.
            viewModel.userCheckJob?.cancel()
            viewModel.userCheckJob = null

            viewModel.genderState.value = null
            viewModel.romanticState.value = null
            viewModel.nameState.value = ""
            viewModel.genresState.value = emptyList()
            viewModel.birthYearState.value = null
            viewModel.ageConfirmedState.value = false
            viewModel.ageVerifiedState.value = false
            viewModel.isSubmitting.value = false

            viewModel.setCheckingUser(false)

            viewModel.seenSteps.clear()

            viewModel.isChecking = false
            viewModel.hasLaunched = false
            viewModel.hasAccepted = false
            viewModel.isRetrying = false

            viewModel.isFirstRun = false

            // The stage is reset first so that the following trackScreen call receives the current
            // getStep() value.
            viewModel.step.value =
                OnboardingStage.FirstOpen

            viewModel.trackScreen(
                viewModel.getStep()
            )
        }
    }
}
