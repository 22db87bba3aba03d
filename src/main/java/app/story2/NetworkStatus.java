/*
 * Static holder for connectivity objects and an AI-enabled flag; isNetworkAvailable returns false
 * until connectivityManager is assigned, and isFlagEnabled unboxes the value held in
 * aiEnabledFlag, which starts from Boolean.TRUE.
 */
package app.story2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import app.story.NetworkChangeListener;

public abstract class NetworkStatus {
    public static ConnectivityManager connectivityManager;
    public static NetworkChangeListener networkMonitor;
    public static NetworkStateCallback networkCallback;
    public static final O8.Q_2 aiEnabledFlag = O8.G_2.b(Boolean.TRUE);

    public static boolean isNetworkAvailable() {
        Network activeNetwork;
        if (connectivityManager == null || (activeNetwork = connectivityManager.getActiveNetwork()) == null) return false;
        NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(activeNetwork);
        // Both capabilities are required: a network that has INTERNET but not VALIDATED, such as
        // one behind a captive portal, counts as unavailable.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isFlagEnabled() {
        return (Boolean) aiEnabledFlag.getValue();
    }
}
