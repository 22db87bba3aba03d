/*
 * Supplies the slot content for Coil's SubcomposeAsyncImage: a 20 dp spinner with a 2 dp stroke
 * while the image loads, and a bold "!" in the error color if loading fails. Both are extensions
 * on SubcomposeAsyncImageScope, so they can only be called inside that image's slot lambdas.
 */
package app.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import coil.compose.SubcomposeAsyncImageScope

@Composable
fun SubcomposeAsyncImageScope.PlaceholderContent() {
    CircularProgressIndicator(
        Modifier.size(20.dp),
        color       = AppColors.divider,
        strokeWidth = 2.dp
    )
}

@Composable
fun SubcomposeAsyncImageScope.ErrorContent() {
    Text(
        text       = "!",
        color      = AppColors.error,
        fontSize   = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
