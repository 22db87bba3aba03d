/*
 * The Material theme values MainActivity passes to MaterialTheme, built from app.theme.AppColors.
 * Type and shapes keep Material's defaults in the default font.
 */
package com.obneren.mimel.app

import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

val DreamColors = lightColorScheme(
    primary = AppColors.primary,
    onPrimary = Color.White,
    secondary = AppColors.secondary,
    onSecondary = Color.White,
    background = AppColors.background,
    onBackground = AppColors.textPrimary,
    surface = AppColors.card,
    onSurface = AppColors.textPrimary,
    onSurfaceVariant = AppColors.textSecondary,
    error = AppColors.error,
)

val DreamTypography = Typography()

val DreamShapes = Shapes()
