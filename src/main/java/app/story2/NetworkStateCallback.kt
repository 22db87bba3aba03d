/*
 * Keeps the shared NetworkStatus.isOnline flag in step with ConnectivityManager network events and
 * calls NetworkStatus.onConnectivityChanged when the flag is set. onAvailable sets the flag to
 * true. onCapabilitiesChanged works the flag out from the internet and validated capabilities.
 * onLost clears the flag only when NetworkStatus.isNetworkAvailable reports that no network is
 * left.
 */
package app.story2

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Log.i("NetworkMonitor", "ネットワークが利用可能になりました")
        // The old value is read before the write, so the callback fires only on a change from
        // false to true and not for every further network that comes up.
        val wasConnected = NetworkStatus.isOnline.value
        NetworkStatus.isOnline.value = true
        
        // 状態変化を通知
        if (!wasConnected) {
            NetworkStatus.onConnectivityChanged?.invoke(true)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        // インターネット接続が検証済みかを確認
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Both capabilities are needed. For example, a network that has the internet capability
        // but has not passed validation yet gives false.
        val isConnected = hasInternet && isValidated
        
        // The flag is written and the callback fires only when the new value differs from the
        // stored one, so repeated reports with the same result stay silent.
        if (NetworkStatus.isOnline.value != isConnected) {
            NetworkStatus.isOnline.value = isConnected
            // 状態変化を通知
            NetworkStatus.onConnectivityChanged?.invoke(isConnected)
        }
    }

    override fun onLost(network: Network) {
        Log.i("NetworkMonitor", "ネットワークが利用不可になりました")
        // 他のネットワークが利用可能な場合を考慮
        if (!NetworkStatus.isNetworkAvailable()) {
            // Unlike the other two paths, this one does not compare with the previous value, so a
            // second loss reports false again.
            NetworkStatus.isOnline.value = false
            // 状態変化を通知
            NetworkStatus.onConnectivityChanged?.invoke(false)
        }
    }
}
