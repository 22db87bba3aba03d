/*
 * Top-level theme names imported from app.theme; all refer to AppColors and AppFonts.
 */
package app.theme

val GradientStart = AppColors.GradientStart
val GradientEnd = AppColors.GradientEnd
val TextPrimary = AppColors.textPrimary
val TextSecondary = AppColors.textSecondary
val SubtleTextColor = AppColors.textSecondary
val AppFontFamily = AppFonts.fontFamily
