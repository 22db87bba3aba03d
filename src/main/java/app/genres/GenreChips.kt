package app.genres

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFontFamily
import app.ui.theme.GradientEnd
import app.ui.theme.GradientStart
import app.ui.theme.TextPrimary
import com.obneren.mimel.core.models.GenreItem

/**
 * One chip per genre, wrapped over as many rows as needed with 6 dp between chips. A selected
 * genre is filled with the gradient; an active one that is not selected gets a gradient outline.
 * Genres are held by their stored id (GenreId.rawValue). A tap reports the genre and leaves the
 * selection to the caller.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun GenreChips(
    genres: List<GenreItem>,
    selectedGenres: Set<String>,
    activeGenres: Set<String>,
    onToggle: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        genres.forEach { genre ->
            val selected = genre.id.rawValue in selectedGenres
            val shape = RoundedCornerShape(16.dp)
            val gradient = Brush.linearGradient(listOf(GradientStart, GradientEnd))
            Text(
                text = stringResource(genre.nameRes),
                modifier = Modifier
                    .clip(shape)
                    .background(if (selected) gradient else Brush.linearGradient(listOf(Color.White, Color.White)))
                    .then(if (!selected && genre.id.rawValue in activeGenres) Modifier.border(1.dp, gradient, shape) else Modifier)
                    .clickable { onToggle(genre.id.rawValue) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (selected) Color.White else TextPrimary.copy(alpha = 0.7f),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
            )
        }
    }
}
