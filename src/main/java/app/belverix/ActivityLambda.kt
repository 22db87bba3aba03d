/*
 * Acts as a zero-argument factory whose result depends on id, so one class supplies several
 * activity-scoped values lazily. Id 1 builds a deferred view model that later runs id 0, which
 * reports the activity fully drawn.
 */
package app.belverix

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory

class ActivityLambda(
    val owner: BackAwareActivity,
    val id: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                owner.reportFullyDrawn()
                Unit
            }
            1 -> DeferredViewModel(
                owner.storeOwner,
                ActivityLambda(owner, 0)
            )
            2 -> {
                val callback = navigation.CallbackHolder()
                owner.backController().callbacks.add(callback)
                callback
            }
            3 -> SavedStateViewModelFactory(
                owner.application,
                owner,
                owner.intent?.extras
            )
            else -> {
                val backController = BackPressController(
                    BackPressLambda(owner, 0)
                )
                // Only on API 33 and later is the controller tied to the platform back dispatcher;
                // off the main thread that registration is posted to the main looper instead of
                // done directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper()).post(dispatch.DispatchRunnable(16, owner, backController))
                    } else {
                        owner.belveRixHolder.register(
                            BackDispatcherObserver(backController, owner)
                        )
                    }
                }
                backController
            }
        }
    }
}
