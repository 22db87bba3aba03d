/*
 * Builds a step-by-step onboarding UI in Jetpack Compose. OnboardingScreen reads the current step
 * and form values from OnboardingViewModel and shows one composable for each step, cross-fading
 * between them. Most steps also get an overlaid bottom bar with progress dots and a continue
 * button. User input travels up through callbacks into view-model methods such as selectGender,
 * toggleGenre or onContinue, so the step screens keep no form state of their own, only local
 * dialog flags. Sign-in taps go to an AuthViewModel, profile updates go to
 * OnboardingViewModel.onProfileChanged, and onComplete fires once the view model reports
 * isCompleted.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.NumberPicker
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AuthViewModel
import app.genres.GenreChips
import app.legal.LegalPages
import app.profile.ProfileRepository
import app.profile.birthYearRange
import app.ui.theme.AppFontFamily
import app.ui.theme.BackgroundBottom
import app.ui.theme.BackgroundTop
import app.ui.theme.ErrorColor
import app.ui.theme.GradientEnd
import app.ui.theme.GradientStart
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.RomanticPreference
import com.obneren.mimel.core.models.UserGender

/**
 * Shows a centred card over a dimmed full-size overlay, with a platform NumberPicker for choosing
 * a year. The picker works with indexes into the reversed year list, not with years, so every
 * conversion goes through yearList. The chosen year is kept locally and handed out only through
 * onConfirm, and dismissing discards it. For example, with years 1950..2010 and initialYear 2000,
 * yearList starts at 2010, so the picker opens at index 10.
 */
@Composable
fun BirthYearPickerDialog(
    initialYear: Int,
    years: IntRange,
    onDismiss: () -> Unit,
    onConfirm: (Int) -> Unit,
) {
    // Newest year first
    val yearList = remember(years) { years.reversed().toList() }
    // Seeded from initialYear only when first composed, so a later initialYear has no effect until
    // this composable leaves and re-enters the composition, which happens each time the caller
    // hides and shows the dialog.
    var selectedYear by remember { mutableStateOf(initialYear) }
    // A year outside the range gives indexOf -1, and the picker then falls back to index 0, the
    // newest year.
    val selectedIndex = yearList.indexOf(selectedYear).takeIf { it >= 0 } ?: 0

    // The translucent black background covers the whole area behind the card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.25f)),
    ) {
        val cardShape = RoundedCornerShape(20.dp)
        // The padding applied after the border turns into the card's inner padding, while the
        // first horizontal padding keeps the card away from the screen edges.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 44.dp)
                .shadow(22.dp, cardShape)
                .background(Color.White.copy(alpha = 0.95f), cardShape)
                .border(1.dp, Color.Black.copy(alpha = 0.08f), cardShape)
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(2131886129),
                    color = TextPrimary,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                )
                Text(
                    text = stringResource(2131886128),
                    color = TextSecondary,
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
                )
            }
            // The NumberPicker is created only once by factory, and update then runs on every
            // recomposition.
            AndroidView(
                factory = { context ->
                    NumberPicker(context).apply {
                        minValue = 0
                        // Indexes run from 0 to lastIndex, and displayedValues makes each index
                        // show its year instead of the bare number.
                        maxValue = yearList.lastIndex
                        displayedValues = yearList.map { it.toString() }.toTypedArray()
                        value = selectedIndex
                        // Writing the state here recomposes the dialog, which recomputes
                        // selectedIndex, and update then pushes that same index back into the
                        // picker.
                        setOnValueChangedListener { _, _, newIndex -> selectedYear = yearList[newIndex] }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(160.dp),
                update = { picker -> picker.value = selectedIndex },
            )
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                val buttonShape = RoundedCornerShape(12.dp)
                // The container is transparent so the gradient painted by the background modifier
                // shows through as the button fill.
                Button(
                    onClick = { onConfirm(selectedYear) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Brush.horizontalGradient(listOf(GradientStart, GradientEnd)), buttonShape)
                        .clip(buttonShape),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Color.White),
                ) {
                    Text(stringResource(android.R.string.ok))
                }
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White.copy(alpha = 0.9f),
                        contentColor = TextSecondary,
                    ),
                ) {
                    Text(stringResource(android.R.string.cancel))
                }
            }
        }
    }
}

/**
 * Shows a centred loading spinner above a single line of text, with both centred vertically inside
 * the given modifier.
 */
@Composable
fun CheckingUserContent(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = Color(0xFFCC66CC))
        Text(
            text = stringResource(2131887181),
            color = TextPrimary,
            style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
        )
    }
}

/**
 * Stateless form for gender, romantic preference and birth year. The displayed selection comes
 * entirely from the parameters, and every tap is only reported through a callback. A null gender
 * or preference leaves all options unhighlighted.
 */
@Composable
fun GenderPreferenceScreen(
    gender: UserGender?,
    preference: RomanticPreference?,
    birthYear: Int?,
    onBirthYearClick: () -> Unit,
    onGenderSelected: (UserGender) -> Unit,
    onPreferenceSelected: (RomanticPreference) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(2131886733),
                color = TextPrimary,
                style = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(2131886731),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131886734),
                color = TextPrimary,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Each option gets weight 1, so the buttons split the row width equally however
                // many genders are listed.
                UserGender.genders.forEach { option ->
                    OptionButton(
                        title = stringResource(option.labelRes),
                        selected = gender == option,
                        onClick = { onGenderSelected(option) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131886732),
                color = TextPrimary,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold),
            )
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                RomanticPreference.preferences.forEach { option ->
                    val selected = preference == option
                    // Works like the gender row, but lays the chips out vertically, one per
                    // preference.
                    ChoiceChip(stringResource(option.labelRes), selected) { onPreferenceSelected(option) }
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131886122),
                color = TextPrimary,
                style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold),
            )
            // A set birth year switches the row to the gradient background with white text, and a
            // missing one shows a plain white row with faded text.
            val hasBirthYear = birthYear != null
            val labelColor = if (hasBirthYear) Color.White else TextPrimary.copy(alpha = 0.7f)
            val valueColor = if (hasBirthYear) Color.White else TextPrimary.copy(alpha = 0.5f)
            val background = if (hasBirthYear) {
                Brush.linearGradient(listOf(GradientStart, GradientEnd))
            } else {
                // Two identical stops give a flat white fill while keeping the value a Brush, so
                // both branches can go to the same background call.
                Brush.linearGradient(listOf(Color.White, Color.White))
            }
            val shape = RoundedCornerShape(12.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(background)
                    .clickable { onBirthYearClick() }
                    .padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(2131886129),
                    color = labelColor,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
                )
                Spacer(Modifier.weight(1f))
                val context = LocalContext.current
                val caption = if (hasBirthYear) {
                    // Formats the year into the birth_year_caption string, which is read directly
                    // from the context.
                    context.getString(R.string.birth_year_caption, birthYear ?: 2000)
                } else {
                    stringResource(R.string.no_birth_year_caption)
                }
                Text(
                    text = caption,
                    color = valueColor,
                    style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
                )
            }
        }
    }
}

/**
 * Shows the genre catalogue twice, first the recommended subset and then the full list, through
 * GenreChips. Both lists share the same selected set, highlight set and toggle callback, so
 * tapping a genre in either list updates both. The selected set is compared against raw genre ids
 * and also against the resolved text of each genre's sub-tag resources.
 */
@Composable
fun GenreSelectionScreen(
    selected: Set<String>,
    onToggle: (String) -> Unit,
) {
    // Genres that are selected directly or through one of their sub-tags
    val validGenreTags = GenreCatalog.all.mapNotNull { genre ->
        genre.id.rawValue.takeIf { id ->
            id in selected || genre.subTagRes.any { tagRes -> stringResource(tagRes) in selected }
        }
    }.toSet()

    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(2131887183),
                color = TextPrimary,
                style = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(2131887190),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131887188),
                color = TextPrimary,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
            )
            // Both GenreChips calls get validGenreTags as well as selected, so a parent genre can
            // be marked when only one of its sub-tags was picked.
            GenreChips(GenreCatalog.recommended(), selected, validGenreTags, onToggle, Modifier.fillMaxWidth())
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                text = stringResource(2131887180),
                color = TextPrimary,
                style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
            )
            GenreChips(GenreCatalog.all, selected, validGenreTags, onToggle, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Draws the progress dots above a full-width continue button. When enabled is false, the gradient
 * and shadow give way to a flat translucent grey with no shadow, and taps are blocked by the
 * Button's enabled flag.
 */
@Composable
fun OnboardingBottomBar(
    step: OnboardingStep,
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StepProgressBar(step, Modifier.padding(top = 8.dp))
        val background = if (enabled) {
            Brush.linearGradient(listOf(GradientStart, GradientEnd))
        } else {
            // Two equal grey stops give a flat fill while keeping the type a Brush.
            Brush.linearGradient(listOf(Color.Gray.copy(alpha = 0.3f), Color.Gray.copy(alpha = 0.3f)))
        }
        val shape = RoundedCornerShape(32.dp)
        val shadowColor = if (enabled) Color.Black.copy(alpha = 0.12f) else Color.Transparent
        // The same interaction source is given to the Button below, so presses on the button drive
        // isPressed here.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        // Shrinks the button to 96% while it is pressed and returns it to full size on release,
        // easing over 100 ms each way.
        val scale by animateFloatAsState(
            targetValue = if (isPressed) 0.96f else 1f,
            animationSpec = tween(durationMillis = 100, easing = FastOutSlowInEasing),
        )
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer(scaleX = scale, scaleY = scale)
                .shadow(6.dp, shape, ambientColor = shadowColor, spotColor = shadowColor)
                .background(background, shape)
                .clip(shape),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.White,
                disabledContainerColor = Color.Transparent,
                disabledContentColor = Color.White.copy(alpha = 0.6f),
            ),
            contentPadding = PaddingValues(vertical = 18.dp),
            interactionSource = interactionSource,
        ) {
            Text(label, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold))
        }
    }
}

/**
 * Shows a full-screen cropped image picked by the step's enum ordinal. Ordinals 0 to 3 each map to
 * their own drawable, and every other ordinal shares one fallback drawable.
 */
@Composable
fun SplashImage(step: OnboardingStep) {
    Image(
        painter = painterResource(
            when (step.ordinal) {
                0 -> 2131165410
                1 -> 2131165489
                2 -> 2131165490
                3 -> 2131165491
                else -> 2131165488
            }
        ),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Tappable column with a person icon over a title, used for the gender choices. Its look depends
 * only on selected, and it keeps no state of its own.
 */
@Composable
fun OptionButton(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    val background = if (selected) {
        Brush.linearGradient(listOf(GradientStart, GradientEnd))
    } else {
        Brush.linearGradient(listOf(Color.White, Color.White))
    }
    // The icon tint and the text colour both come from this value, so they switch together between
    // white on the gradient and faded text on white.
    val contentColor = if (selected) Color.White else TextPrimary.copy(alpha = 0.7f)
    Column(
        modifier = modifier
            .clip(shape)
            .background(background)
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Default.Person, contentDescription = null, modifier = Modifier.size(28.dp), tint = contentColor)
        Text(
            text = title,
            color = contentColor,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
        )
    }
}

/**
 * Endless loading animation: a gradient circle that pulses in scale and opacity, with three white
 * dots below it. All animations belong to one infinite transition.
 */
@Composable
fun SplashAnimation() {
    val transition = rememberInfiniteTransition()
    // Grows from 80% to full size over 1500 ms and then starts again from 80%, since
    // infiniteRepeatable restarts by default.
    val logoScale = transition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1500)),
        label = "logoScale",
    )
    // Runs with the same 1500 ms timing as the scale, so the logo brightens while it grows.
    val logoAlpha = transition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1500)),
        label = "logoAlpha",
    )
    // Each dot cycles from half to full size over 800 ms, and the start delays of 0, 200 and 400
    // ms stagger the three dots into a ripple.
    val dotScales = listOf(
        transition.animateFloat(0.5f, 1f, infiniteRepeatable(tween(800)), label = "dot1"),
        transition.animateFloat(0.5f, 1f, infiniteRepeatable(tween(800, delayMillis = 200)), label = "dot2"),
        transition.animateFloat(0.5f, 1f, infiniteRepeatable(tween(800, delayMillis = 400)), label = "dot3"),
    )
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The logo is sized from the available width. For example, a 360 dp wide screen gives a
        // 108 dp circle.
        val logoSize = maxWidth * 0.3f
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(logoSize)
                    .graphicsLayer(
                        scaleX = logoScale.value,
                        scaleY = logoScale.value,
                        alpha = logoAlpha.value,
                    )
                    .background(Brush.linearGradient(listOf(GradientStart, GradientEnd)), CircleShape),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                dotScales.forEach { dotScale ->
                    Box(
                        modifier = Modifier
                            .size(10.dp)
                            .graphicsLayer(scaleX = dotScale.value, scaleY = dotScale.value)
                            .background(Color.White, CircleShape),
                    )
                }
            }
        }
    }
}

/**
 * Full-width row used for single-choice preferences: a heart icon, the title, and a radio
 * indicator on the right. The indicator is checked and white when selected, and unchecked with a
 * fixed grey tint otherwise.
 */
@Composable
fun ChoiceChip(title: String, selected: Boolean, onClick: () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    val background = if (selected) {
        Brush.linearGradient(listOf(GradientStart, GradientEnd))
    } else {
        Brush.linearGradient(listOf(Color.White, Color.White))
    }
    val contentColor = if (selected) {
        Color.White
    } else {
        TextPrimary.copy(alpha = 0.7f)
    }
    val indicator = if (selected) Icons.Default.RadioButtonChecked else Icons.Default.RadioButtonUnchecked
    val unselectedIndicatorColor = Color(0xFFC1BCC6)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(background)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading icon always uses contentColor, unlike the trailing indicator, which uses its
        // own grey when unselected.
        Icon(Icons.Default.Favorite, contentDescription = null, modifier = Modifier.size(24.dp), tint = contentColor)
        Text(
            text = title,
            color = contentColor,
            style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
        )
        // The weighted spacer pushes the radio indicator to the far right edge.
        Spacer(Modifier.weight(1f))
        Icon(
            indicator,
            contentDescription = null,
            modifier = Modifier.size(23.dp),
            tint = if (selected) contentColor else unselectedIndicatorColor,
        )
    }
}

/**
 * Entry composable for the whole onboarding flow. It drives OnboardingViewModel through keyed
 * effects, chooses the screen for the current step, and overlays the bottom bar and the birth-year
 * dialog. Google sign-in results come back through an activity-result launcher and go to
 * AuthViewModel. The caller learns the flow has ended only through onComplete.
 */
@Composable
fun OnboardingScreen(
    onComplete: () -> Unit,
    onboardingSessionId: String,
    viewModel: OnboardingViewModel = viewModel(),
) {
    // Collected as Compose state, so each new profile emission restarts the onProfileChanged
    // effect below.
    val profile by ProfileRepository.profile.collectAsState()
    val authViewModel: AuthViewModel = viewModel()
    val context = LocalContext.current
    // The Activity is resolved by unwrapping the context. It is null if the context chain has no
    // Activity, in which case email sign-in does nothing.
    val activity = remember(context) { context.findActivity() }

    val webClientId = stringResource(2131886495)
    // Options request an ID token for the configured web client id and the user's email, and are
    // rebuilt only if that id changes.
    val signInOptions = remember(webClientId) {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
    }
    // Has no key, so the client is built once with the options from the first composition.
    val googleSignInClient = remember { GoogleSignIn.getClient(context, signInOptions) }
    // Whatever the sign-in activity returns, success or cancellation, is passed unchanged to
    // AuthViewModel.
    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        authViewModel.onGoogleSignInResult(result)
    }

    var showBirthYearPicker by remember { mutableStateOf(false) }
    // Local copy used to seed the picker. It falls back to 2000 when the view model has no birth
    // year yet.
    var selectedBirthYear by remember { mutableStateOf(viewModel.birthYear ?: 2000) }

    // Runs start once for each onboardingSessionId, and runs it again only if a different session
    // id arrives.
    LaunchedEffect(onboardingSessionId) {
        viewModel.start(onboardingSessionId)
    }
    // Fires onStepShown on first composition and again on every step change.
    LaunchedEffect(viewModel.step) {
        viewModel.onStepShown()
    }
    LaunchedEffect(profile) {
        viewModel.onProfileChanged(context, profile)
    }
    // Calls onComplete when isCompleted becomes true. Because the effect is keyed on the flag, it
    // fires once for each change to true, not on every recomposition.
    LaunchedEffect(viewModel.isCompleted) {
        if (viewModel.isCompleted) onComplete()
    }

    // FirstOpen, SignUp and CheckingUser fill the screen without the bottom bar.
    val isFullScreenStep = viewModel.step in listOf(OnboardingStep.FirstOpen, OnboardingStep.SignUp, OnboardingStep.CheckingUser)
    val hasBottomBar = !isFullScreenStep
    // Form steps get status-bar and side padding. SignUp is not excluded here, so it is padded
    // even though it has no bottom bar. Splash and loading steps run edge to edge.
    val isFormStep = viewModel.step !in listOf(
        OnboardingStep.FirstOpen,
        OnboardingStep.Splash1,
        OnboardingStep.Splash2,
        OnboardingStep.Splash3,
        OnboardingStep.CheckingUser,
    )
    // The GenreSelection step shows a different button label from every other step.
    val buttonLabel = if (viewModel.step == OnboardingStep.GenreSelection) {
        stringResource(2131886390)
    } else {
        stringResource(2131886379)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(BackgroundTop, BackgroundBottom))),
    ) {
        // Keyed on the step, so each change cross-fades the old screen out and the new one in.
        AnimatedContent(
            targetState = viewModel.step,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "stepTransition",
        ) { currentStep ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (isFormStep) Modifier.statusBarsPadding().padding(horizontal = 20.dp) else Modifier)
                    .then(if (hasBottomBar) Modifier.padding(bottom = 120.dp) else Modifier),
            ) {
                when (currentStep) {
                    OnboardingStep.FirstOpen -> SplashAnimation()
                    OnboardingStep.CheckingUser -> CheckingUserContent(Modifier.fillMaxSize())
                    OnboardingStep.Splash1, OnboardingStep.Splash2, OnboardingStep.Splash3 -> SplashImage(currentStep)
                    OnboardingStep.GenderPreference -> GenderPreferenceScreen(
                        gender = viewModel.gender,
                        preference = viewModel.preference,
                        birthYear = viewModel.birthYear,
                        onBirthYearClick = {
                            selectedBirthYear = viewModel.birthYear ?: 2000
                            showBirthYearPicker = true
                        },
                        onGenderSelected = { viewModel.selectGender(it) },
                        onPreferenceSelected = { viewModel.selectPreference(it) },
                    )
                    OnboardingStep.UserName -> ProfileSetupScreen(
                        name = viewModel.userName,
                        onNameChange = { viewModel.updateUserName(it) },
                    )
                    OnboardingStep.GenreSelection -> GenreSelectionScreen(
                        selected = viewModel.selectedGenres,
                        onToggle = { viewModel.toggleGenre(it) },
                    )
                    OnboardingStep.SignUp -> SignUpScreen(
                        authViewModel = authViewModel,
                        onEmailSignIn = { activity?.let { authViewModel.startEmailSignIn(it) } },
                        onGoogleSignIn = { signInLauncher.launch(googleSignInClient.signInIntent) },
                    )
                }
            }
        }

        // The bottom bar sits inside the Box after AnimatedContent, so it is drawn on top of the
        // step content and aligned to the bottom.
        if (!isFullScreenStep) {
            OnboardingBottomBar(
                step = viewModel.step,
                enabled = viewModel.canContinue,
                label = buttonLabel,
                onClick = { viewModel.onContinue(context) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 34.dp),
            )
        }
    }

    // The dialog is emitted after the main Box, outside it. Hiding it removes it from the
    // composition, which resets its local year state.
    if (showBirthYearPicker) {
        BirthYearPickerDialog(
            initialYear = selectedBirthYear,
            years = birthYearRange(),
            onDismiss = { showBirthYearPicker = false },
            onConfirm = { year ->
                viewModel.setBirthYear(year)
                showBirthYearPicker = false
            },
        )
    }
}

/**
 * Alert dialog with no confirm button. Its body holds two text buttons, one for the terms and one
 * for the privacy policy, and Cancel or an outside tap calls onDismiss.
 */
@Composable
fun LegalDialog(
    onDismiss: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(2131887184)) },
        text = {
            Column {
                TextButton(onClick = onOpenTerms) {
                    Text(stringResource(R.string.terms_of_service))
                }
                TextButton(onClick = onOpenPrivacyPolicy) {
                    Text(stringResource(R.string.privacy_policy))
                }
            }
        },
    )
}

/**
 * Small white rounded box with text inside, used as a tappable link. The whole padded area
 * responds to taps.
 */
@Composable
fun LinkButton(text: String, onClick: () -> Unit) {
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(Color.White, shape)
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text = text,
            color = TextPrimary,
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Draws one dot for each of seven fixed steps. Dots before the current step are faded pink, the
 * current one is solid pink and larger, and later ones are faded white. For example, on UserName
 * (index 4), dots 0 to 3 are faded pink, dot 4 is solid pink at 10 dp, and dots 5 and 6 are white
 * at 8 dp.
 */
@Composable
fun StepProgressBar(step: OnboardingStep, modifier: Modifier = Modifier) {
    val steps = listOf(OnboardingStep.Splash1, OnboardingStep.Splash2, OnboardingStep.Splash3, OnboardingStep.GenderPreference, OnboardingStep.UserName, OnboardingStep.GenreSelection, OnboardingStep.SignUp)
    val currentIndex = steps.indexOf(step)
    val activeColor = Color(0xFFE477B1)
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        steps.forEachIndexed { index, itemStep ->
            val color = when {
                // A step outside the list, such as FirstOpen or CheckingUser, gives index -1, so
                // every dot is white and 8 dp.
                currentIndex == -1 -> Color.White.copy(alpha = 0.4f)
                index == currentIndex -> activeColor
                index < currentIndex -> activeColor.copy(alpha = 0.3f)
                else -> Color.White.copy(alpha = 0.4f)
            }
            val size = if (itemStep == step) 10.dp else 8.dp
            Box(Modifier.size(size).background(color, CircleShape))
        }
    }
}

/**
 * Sign-up step with Google and email buttons, a terms notice, and a link that opens the legal
 * dialog. Both buttons are disabled while AuthViewModel.isLoading is true, and any errorMessage
 * from the auth view model appears below them. Only the dialog's visibility is held here, and
 * everything else is read from the auth view model.
 */
@Composable
fun SignUpScreen(
    authViewModel: AuthViewModel,
    onEmailSignIn: () -> Unit,
    onGoogleSignIn: () -> Unit,
) {
    val context = LocalContext.current
    var showLegalDialog by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(bottom = 42.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(2131886171),
                color = TextPrimary,
                style = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(2131887182),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                SignInButton(
                    label = stringResource(2131886169),
                    icon = { Icon(Icons.Default.AccountCircle, contentDescription = null) },
                    enabled = !authViewModel.isLoading,
                    onClick = onGoogleSignIn,
                )
                SignInButton(
                    label = stringResource(2131886170),
                    icon = { Icon(Icons.Default.Email, contentDescription = null) },
                    enabled = !authViewModel.isLoading,
                    onClick = onEmailSignIn,
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = stringResource(2131887178),
                    modifier = Modifier.fillMaxWidth(),
                    color = TextPrimary.copy(alpha = 0.8f),
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted spacer keeps the link at its natural width on the left.
                    LinkButton(stringResource(2131887184), onClick = { showLegalDialog = true })
                    Spacer(Modifier.weight(1f))
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        // The error text appears only while errorMessage is non-null and disappears again once it
        // is cleared.
        authViewModel.errorMessage?.let { error ->
            Text(
                text = error,
                color = ErrorColor,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    if (showLegalDialog) {
        LegalDialog(
            onDismiss = { showLegalDialog = false },
            onOpenTerms = {
                showLegalDialog = false
                LegalPages.openTerms(context)
            },
            onOpenPrivacyPolicy = {
                showLegalDialog = false
                LegalPages.openPrivacyPolicy(context)
            },
        )
    }
}

/**
 * White full-width rounded button showing an icon slot and a label. When disabled, the whole
 * button is also drawn at half opacity.
 */
@Composable
fun SignInButton(
    label: String,
    icon: @Composable () -> Unit,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(12.dp)
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                2.dp,
                shape,
                ambientColor = Color.Black.copy(alpha = 0.05f),
                spotColor = Color.Black.copy(alpha = 0.05f),
            )
            .clip(shape)
            .alpha(if (!enabled) 0.5f else 1f),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = Color.Black),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
    ) {
        icon()
        Spacer(Modifier.size(12.dp))
        Text(label, style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold))
    }
}

/**
 * Form step for the user's name. The text field is controlled: it shows exactly the given name,
 * and typing only reports the new text through onNameChange. A preview card built from the name
 * appears below once the name is not blank.
 */
@Composable
fun ProfileSetupScreen(
    name: String,
    onNameChange: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(2131887192),
                color = TextPrimary,
                style = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(2131887191),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(2131887186),
                color = TextPrimary,
                style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(2131887187),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = stringResource(2131887185),
                color = TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
            val fieldShape = RoundedCornerShape(8.dp)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(1.dp, fieldShape)
                    .background(Color.White, fieldShape),
            ) {
                // If the caller does not feed the new value back as name, the field keeps showing
                // the old text.
                TextField(
                    value = name,
                    onValueChange = onNameChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        cursorColor = TextPrimary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                )
            }
        }
        // A whitespace-only name counts as blank, so an input of "   " hides the preview.
        if (name.isNotBlank()) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(
                    text = stringResource(2131887189),
                    color = TextPrimary,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                )
                Row {
                    val previewShape = RoundedCornerShape(16.dp)
                    Text(
                        text = stringResource(2131886683, name),
                        modifier = Modifier
                            .shadow(1.dp, previewShape)
                            .clip(previewShape)
                            .background(Color.White)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        color = TextPrimary,
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
                    )
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. For example, a
 * wrapper around an Activity returns that Activity. The chain returns null when it ends at a
 * context that is neither an Activity nor a wrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
