/*
 * Works out whether an update must be forced. It reads the required version and the store's latest
 * version, with any failure turning into null, and compares both with the installed version name.
 * It then writes the result, the raw required string and a store link into the view model state.
 */
package app.dream

import android.app.Application
import app.story2.RequiredVersionSource
import app.story2.VersionScraper
import app.ui.helpers.UiHelpers
import com.obneren.mimel.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** アプリ更新の必須判定。 */
suspend fun CheckForUpdate(
    viewModel: MainViewModel,
    application: Application,
    coroutineScope: CoroutineScope,
) {
    val corpus = application.packageName
    val ok = runCatching { RequiredVersionSource.fetch() }.getOrNull()

    val min = UiHelpers.parseVersion(ok)
    val pkg = runCatching {
        withContext(Dispatchers.IO) { VersionScraper.fetchLatestVersion(corpus) }
    }.getOrNull()

    val latest = UiHelpers.parseVersion(pkg)
    // If any of the three versions parses to null, the flag stays false. For example, required
    // 2.0, store 2.1 and installed 1.9 gives true, but store 1.8 gives false.
    val installed = UiHelpers.parseVersion(BuildConfig.VERSION_NAME)
    // ストア版が必須版に達していて、手元の版が必須版より古いときだけ更新を求める
    val shouldRequireLatest = min != null && latest != null && installed != null &&
        latest >= min && installed < min
    // update reruns the lambda if another writer got in first, so only these three fields are
    // replaced and everything else in the state is kept.
    viewModel.state.update { current ->
        current.copy(
            requiredVersion = ok,
            forceUpdateRequired = shouldRequireLatest,
            updateUrl = "https://play.google.com/store/apps/details?id=${application.packageName}",
        )
    }
}
