/*
 * The theme names imported from package theme, which are those of app.theme.
 */
package theme

typealias AppColors = app.theme.AppColors
typealias AppFonts = app.theme.AppFonts
