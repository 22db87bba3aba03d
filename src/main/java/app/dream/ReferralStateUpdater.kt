/*
 * Writes into the view model state according to branch: 0 sets global loading visibility, 1 takes
 * a string and leaves state as it is, and any other value stores a referral result. The argument
 * is cast to the type its branch expects, so a wrong type throws ClassCastException.
 */
package app.dream

import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.flow.update

class ReferralStateUpdater(
    val viewModel: MainViewModel,
    val branch: Int,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (branch) {
            0 -> {
                val enabled = arg as Boolean
                // Keeps the current instance when visibility already matches, for example enabled
                // true while already visible.
                viewModel.state.update { current ->
                    if (current.globalLoading.isVisible == enabled) current else current.copy(globalLoading = GlobalLoadingState(enabled))
                }
            }

            1 -> {
                arg as String
                viewModel.state.update { current -> current }
            }

            else -> {
                val result = arg as ReferralResultKind
                viewModel.state.update { current -> current.copy(referralStatus = result) }
            }
        }
    }
}
