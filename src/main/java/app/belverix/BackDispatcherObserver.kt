/*
 * Lifecycle observer that, when the activity reaches ON_CREATE, hands its platform
 * OnBackInvokedDispatcher to the back-press controller; every other event is ignored.
 */
package app.belverix

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class BackDispatcherObserver(
    val callback: BackPressController,
    val activity: BackAwareActivity
) : LifecycleEventObserver {

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_CREATE) {
            val dispatcher = activity.onBackInvokedDispatcher
            callback.registerDispatcher(dispatcher)
        }
    }
}
