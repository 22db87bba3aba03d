/*
 * Draws the account settings screen as one scrolling column of titled card sections, built from
 * the private Section and SettingsRow helpers. The screen state it changes, the tap count and the
 * dialog and toast flags, is held in MutableStates owned by the caller. The rows only set those
 * values, and the caller decides what to show. The developer section is the one part that owns its
 * state: it runs its load once when it appears and draws nothing until that load marks the user as
 * a developer.
 */
package account

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.profile.LegalLinkOpener
import app.profile.loadDeveloperSettings
import app.profile.saveSettingsAction
import app.theme.AppColors
import auth.AccountInfo
import com.obneren.mimel.BuildConfig
import com.obneren.mimel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Taps on the version row that open the debug information. */
const val DEBUG_TAPS = 7

/**
 * The body of the account settings (StoryComposeUtils.AuthScreen): the sign-in method, the uid
 * (a tap copies it), the developer settings for a developer account, contact, the legal pages,
 * the version (seven taps show the debug information), sign-out and account deletion. The
 * dialogs belong to the caller; the rows only raise their flags.
 */
@Composable
fun AccountSettingsContent(
    accountInfo: AccountInfo?,
    signInMethod: String,
    padding: Dp,
    ctx: Context,
    uid: String?,
    clipboard: ClipboardManager,
    scope: CoroutineScope,
    versionTapCount: MutableState<Int>,
    showDebug: MutableState<Boolean>,
    showCopiedToast: MutableState<Boolean>,
    showContact: MutableState<Boolean>,
    showSignOut: MutableState<Boolean>,
    showDeleteAccount: MutableState<Boolean>,
    modifier: Modifier,
) {
    // verticalScroll comes before padding, so the side padding and the 12dp vertical padding sit
    // inside the scrolled content and move with it.
    Column(
        modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = padding, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Section(stringResource(R.string.security_account)) {
            SettingsRow(stringResource(R.string.security_account_subtitle), signInMethod)
            // Without a uid, neither the label nor the copy row is drawn.
            if (uid != null) {
                Text(stringResource(R.string.settings_user_id), color = AppColors.muted, fontSize = 12.sp)
                Row(
                    Modifier.fillMaxWidth().clickable {
                        clipboard.setText(AnnotatedString(uid))
                        showCopiedToast.value = true
                        scope.launch {
                            delay(2000)
                            showCopiedToast.value = false
                        }
                    }.padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight gives the uid all the width the icon does not take, which keeps
                    // the copy icon at the right edge.
                    Text(uid, color = AppColors.textPrimary, fontSize = 13.sp, fontFamily = FontFamily.Monospace, modifier = Modifier.weight(1f))
                    Icon(Icons.Filled.ContentCopy, contentDescription = null, tint = AppColors.muted)
                }
            }
        }
        // A null accountInfo leaves the developer section out entirely; with an account, the
        // section still draws nothing until its own load says the user is a developer.
        if (accountInfo != null) DeveloperSettingsSection()
        Section(stringResource(R.string.t_profile_contact_title)) {
            SettingsRow(stringResource(R.string.t_profile_contact_title), null) { showContact.value = true }
        }
        Section(stringResource(R.string.legal_links_title)) {
            // Each legal row passes LegalLinkOpener as its click callback, with the context and a
            // different int per row.
            SettingsRow(stringResource(R.string.terms_of_service), null, LegalLinkOpener(ctx, 2))
            SettingsRow(stringResource(R.string.privacy_policy), null, LegalLinkOpener(ctx, 3))
            SettingsRow(stringResource(R.string.settings_commercial_transactions), null, LegalLinkOpener(ctx, 0))
            SettingsRow(stringResource(R.string.settings_payment_services), null, LegalLinkOpener(ctx, 1))
        }
        // The count lives in the caller's state and has no time limit. Taps one to six only count;
        // the seventh resets the count to 0 and sets showDebug, so seven more taps are needed to
        // raise it again.
        SettingsRow(stringResource(R.string.settings_version), BuildConfig.VERSION_NAME) {
            versionTapCount.value += 1
            if (versionTapCount.value >= DEBUG_TAPS) {
                versionTapCount.value = 0
                showDebug.value = true
            }
        }
        // The sign-out and deletion rows appear only when accountInfo is present.
        if (accountInfo != null) {
            SettingsRow(stringResource(R.string.sign_out), null) { showSignOut.value = true }
            SettingsRow(stringResource(R.string.t_profile_delete_account), null) { showDeleteAccount.value = true }
        }
        // This adds 24dp below the last row, on top of the column's 16dp spacing.
        Spacer(Modifier.padding(bottom = 24.dp))
    }
}

/**
 * Developer settings, shown only when userSettings/{uid}.developer is set: the API base URL the
 * API clients use (blank: their fixed host), stored in the same document.
 */
@Composable
fun DeveloperSettingsSection() {
    // These three states are remembered here rather than hoisted, so they start over each time the
    // section enters composition.
    val isDeveloper = remember { mutableStateOf(false) }
    val apiBaseUrl = remember { mutableStateOf("") }
    val saving = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Runs loadDeveloperSettings once per entry into composition, handing it both states;
    // recompositions do not restart it.
    LaunchedEffect(Unit) { loadDeveloperSettings(isDeveloper, apiBaseUrl) }
    // Nothing is drawn until isDeveloper turns true; because isDeveloper is Compose state, setting
    // it recomposes this section.
    if (!isDeveloper.value) return
    Section("Developer Settings") {
        // Typing only changes apiBaseUrl in memory; nothing is stored until Save.
        OutlinedTextField(
            value = apiBaseUrl.value,
            onValueChange = { apiBaseUrl.value = it },
            label = { Text("API Base URL") },
            placeholder = { Text("https://api.backend.example") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // saving is set before the launch so the button is disabled at once. Only
        // saveSettingsAction, which receives saving, can set it back, since this code never does.
        Button(
            onClick = {
                saving.value = true
                scope.launch { saveSettingsAction(apiBaseUrl.value.trim(), saving) }
            },
            enabled = !saving.value,
        ) { Text(stringResource(R.string.save)) }
    }
}

/**
 * Draws the title above a rounded card and stacks the content inside it.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, color = AppColors.muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Surface(shape = RoundedCornerShape(12.dp), color = AppColors.card, modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(horizontal = 14.dp, vertical = 4.dp)) { content() }
        }
    }
}

@Composable
private fun SettingsRow(label: String, value: String?, onClick: (() -> Unit)? = null) {
    // then adds clickable only when a callback is given, so rows without one neither react to taps
    // nor show a ripple.
    Row(
        Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted label takes the free width and pushes the value to the right edge; a null
        // value draws nothing there.
        Text(label, color = AppColors.textPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        if (value != null) Text(value, color = AppColors.muted, fontSize = 14.sp)
    }
}
