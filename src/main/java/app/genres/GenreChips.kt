package app.genres

import androidx.compose.foundation.background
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
 * genre is filled with the gradient. A genre in activeGenres is followed by its sub-tag chips,
 * dimmed, which are held and toggled by their text. Genres are held by their stored id
 * (GenreId.rawValue). A tap reports the genre or sub-tag and leaves the selection to the caller.
 * (StoryComposables' GenreChips and SelectableChip stand here.)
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
            val id = genre.id.rawValue
            SelectableChip(stringResource(genre.nameRes), id in selectedGenres, { onToggle(id) })
            if (id in activeGenres) {
                genre.subTagRes.forEach { tagRes ->
                    val tag = stringResource(tagRes)
                    SelectableChip(tag, tag in selectedGenres, { onToggle(tag) }, dimmed = true)
                }
            }
        }
    }
}

/** A rounded chip: the gradient when selected, else white (a little see-through when dimmed). */
@Composable
fun SelectableChip(label: String, selected: Boolean, onClick: () -> Unit, dimmed: Boolean = false) {
    val shape = RoundedCornerShape(16.dp)
    val plain = if (dimmed) Color.White.copy(alpha = 0.8f) else Color.White
    Text(
        text = label,
        modifier = Modifier
            .clip(shape)
            .background(if (selected) Brush.linearGradient(listOf(GradientStart, GradientEnd)) else Brush.linearGradient(listOf(plain, plain)))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = if (selected) Color.White else TextPrimary.copy(alpha = 0.7f),
        style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily),
    )
}
