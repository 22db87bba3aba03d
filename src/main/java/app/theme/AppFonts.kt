/*
 * The app's fonts. The app ships no font files, so every role uses the platform default.
 */
package app.theme

import androidx.compose.ui.text.font.FontFamily

object AppFonts {
    val fontFamily: FontFamily = FontFamily.Default
    val heading: FontFamily = fontFamily
}
