/*
 * app.ui.AppColors is the palette of app.theme.
 */
package app.ui

typealias AppColors = app.theme.AppColors
