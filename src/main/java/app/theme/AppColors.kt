/*
 * The app's one colour palette. Every other theme name (theme.AppColors, app.ui.AppColors,
 * app.ui.theme.AppColors and the top-level colours in app.theme and app.ui.theme) points here.
 * Light surfaces with dark text; pink and purple accents carry white text.
 */
package app.theme

import androidx.compose.ui.graphics.Color

object AppColors {
    val primary = Color(0xFFAB66ED)
    val secondary = Color(0xFFE8549E)
    val accent = secondary
    val accentGold = Color(0xFFFFC94D)
    val error = Color(0xFFD32F2F)

    val textPrimary = Color(0xFF28252C)
    val textSecondary = Color(0xFF5E5A63)
    val muted = Color(0xFF78747D)
    val placeholder = Color(0xFF99939E)

    val background = Color(0xFFF5F5F5)
    val card = Color(0xFFFCFCFF)
    val ChipBackground = Color(0xFFEDD9FF)
    val backgroundTop = Color(0xFFFAF7FF)
    val backgroundBottom = Color(0xFFEDD9FF)

    // Button and highlight gradient (white text on it).
    val gradientStart = primary
    val gradientEnd = secondary

    // Other names the callers use for the same values.
    val text get() = textPrimary
    val tagText get() = muted
    val divider get() = primary // used as an accent tint: icons, amounts, spinner
    val gradientTop get() = backgroundTop
    val gradientBottom get() = backgroundBottom
    val BackgroundGradientTop get() = backgroundTop
    val BackgroundGradientBottom get() = backgroundBottom
    val ButtonText get() = primary
    @get:JvmName("getTextPrimaryAlias") val TextPrimary get() = textPrimary
    @get:JvmName("getErrorAlias") val Error get() = error
    @get:JvmName("getAccentAlias") val Accent get() = accent

    // Capitalised, these name the screen background gradient (dark text on it), not the button one.
    @get:JvmName("getGradientStartAlias") val GradientStart get() = backgroundTop
    @get:JvmName("getGradientEndAlias") val GradientEnd get() = backgroundBottom
}
