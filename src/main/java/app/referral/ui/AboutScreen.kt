/*
 * Shows the signed-in user's referral invite. A loader fills a set of state holders once, the body
 * reads them on each recomposition, and a separate countdown fills the time left in the entry
 * window. Strings the loader needs are resolved during composition and passed in as plain values.
 * The share button builds its text from the loaded code and link and hands it to the system share
 * sheet.
 */
package app.referral.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.referral.formatRemaining
import app.referral.referralDeadline
import app.theme.AppColors
import com.google.firebase.auth.FirebaseAuth
import com.obneren.mimel.R

/**
 * The invite screen (route "referral/invite"): the user's referral code and its link, how many of
 * its uses are left, a share button, and, while the user's own window for entering a code
 * is open, the time left in it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Each holder is remembered across recompositions and passed by reference to loadReferralCode
    // or runCountdown. The composable itself only reads them.
    val errorState = remember { mutableStateOf<String?>(null) }
    val loadingState = remember { mutableStateOf(false) }
    val codeState = remember { mutableStateOf<String?>(null) }
    val shareUrlState = remember { mutableStateOf<String?>(null) }
    val maxUsesState = remember { mutableStateOf(0) }
    val usedCountState = remember { mutableStateOf(0) }
    val remainingState = remember { mutableStateOf(0L) }
    // These are resolved here because stringResource only works during composition, so the effect
    // below receives finished strings.
    val loggedOutMessage = stringResource(R.string.referral_invite_login)
    val errorMessage = stringResource(R.string.referral_invite_error)
    // Keyed on Unit, so the load starts once when the screen enters composition and is not
    // repeated on recomposition. Leaving the screen cancels it.
    LaunchedEffect(Unit) {
        loadReferralCode(loggedOutMessage, errorState, loadingState, errorMessage, codeState, shareUrlState,
            maxUsesState, usedCountState)
    }
    // Read once from the current Firebase user and remembered, so signing in or out while the
    // screen is shown does not change it. A null deadline skips the countdown and hides the window
    // line.
    val deadline = remember { referralDeadline(FirebaseAuth.getInstance().currentUser) }
    // The effect is created only when there is a deadline, and it restarts if the deadline value
    // changes.
    if (deadline != null) LaunchedEffect(deadline) { runCountdown(deadline, remainingState) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.referral_invite_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
    ) { padding ->
        Box(
            Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.BackgroundGradientTop, AppColors.BackgroundGradientBottom)))
                .padding(padding)
                .padding(24.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(stringResource(R.string.referral_invite_body), color = AppColors.textPrimary, textAlign = TextAlign.Center)
                val code = codeState.value
                when {
                    // Loading wins over a loaded code. With neither, this slot stays empty and
                    // only the error line below may show.
                    loadingState.value -> CircularProgressIndicator(color = AppColors.primary)
                    code != null -> {
                        Text(
                            code,
                            Modifier.fillMaxWidth().background(AppColors.card, RoundedCornerShape(16.dp)).padding(20.dp)
                                .testTag("referralCode"),
                            color = AppColors.primary, fontSize = 32.sp, fontWeight = FontWeight.Bold,
                            letterSpacing = 4.sp, textAlign = TextAlign.Center,
                        )
                        shareUrlState.value?.let { Text(it, color = AppColors.textSecondary, fontSize = 12.sp) }
                        // Clamped so that over-use never shows a negative count. For example, 5
                        // max uses and 7 used give 0, not -2.
                        val left = (maxUsesState.value - usedCountState.value).coerceAtLeast(0)
                        Text(stringResource(R.string.referral_invite_uses, left, maxUsesState.value), color = AppColors.textSecondary)
                        // A missing link becomes an empty string, so the share text still formats.
                        val shareText = stringResource(R.string.referral_invite_share_text, code, shareUrlState.value.orEmpty())
                        // ACTION_SEND with plain text through a chooser lets the user pick any app
                        // that accepts shared text. A null title gives the chooser's default
                        // heading.
                        Button(onClick = {
                            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
                            context.startActivity(Intent.createChooser(send, null))
                        }) { Text(stringResource(R.string.referral_invite_share)) }
                    }
                }
                // This sits outside the when, so an error can appear together with the spinner or
                // a code.
                errorState.value?.let { Text(it, color = AppColors.error, textAlign = TextAlign.Center) }
                // remainingState starts at 0, so this line stays hidden until the countdown writes
                // a positive value. It disappears again when the value returns to 0.
                if (deadline != null && remainingState.value > 0L) {
                    Text(stringResource(R.string.referral_invite_window, formatRemaining(remainingState.value)),
                        color = AppColors.textSecondary, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
