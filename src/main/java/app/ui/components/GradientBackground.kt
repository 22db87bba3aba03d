package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** [modifier] with a top-to-bottom gradient through [colors] behind the content. */
fun gradientBackground(colors: Array<Color>, modifier: Modifier): Modifier =
    modifier.background(Brush.verticalGradient(colors.toList()))
