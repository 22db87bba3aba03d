/*
 * Passes the code to the view model's applyReferralCode and returns whatever that returns.
 */
package app.dream

suspend fun StoryLoadCoroutine(viewModel: MainViewModel, code: String) =
    viewModel.applyReferralCode(code)
