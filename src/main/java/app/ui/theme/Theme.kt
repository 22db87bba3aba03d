/*
 * The theme names imported from app.ui.theme; all refer to app.theme.AppColors and AppFonts.
 * Here GradientStart and GradientEnd are the button gradient (white text on it).
 */
package app.ui.theme

typealias AppColors = app.theme.AppColors

val GradientStart = AppColors.gradientStart
val GradientEnd = AppColors.gradientEnd
val BackgroundTop = AppColors.backgroundTop
val BackgroundBottom = AppColors.backgroundBottom
val TextPrimary = AppColors.textPrimary
val TextSecondary = AppColors.textSecondary
val TitleTextColor = AppColors.textPrimary
val HintTextColor = AppColors.placeholder
val ErrorColor = AppColors.error
val Accent = AppColors.accent
val AccentGold = AppColors.accentGold
val AppFontFamily = app.theme.AppFonts.fontFamily
