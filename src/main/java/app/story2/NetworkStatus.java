/*
 * Static holder for connectivity objects and the online state; isNetworkAvailable returns false
 * until connectivityManager is assigned, and isFlagEnabled unboxes the value held in isOnline,
 * which starts from Boolean.TRUE. NetworkStateCallback updates isOnline and calls
 * onConnectivityChanged with the new state.
 */
package app.story2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class NetworkStatus {
    public static ConnectivityManager connectivityManager;
    public static Function1<Boolean, Unit> onConnectivityChanged;
    public static NetworkStateCallback networkCallback;
    public static final MutableStateFlow<Boolean> isOnline = StateFlowKt.MutableStateFlow(Boolean.TRUE);

    public static boolean isNetworkAvailable() {
        Network activeNetwork;
        if (connectivityManager == null || (activeNetwork = connectivityManager.getActiveNetwork()) == null) return false;
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        // Both capabilities are required: a network that has INTERNET but not VALIDATED, such as
        // one behind a captive portal, counts as unavailable.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isFlagEnabled() {
        return isOnline.getValue();
    }
}
