package app.genres

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.ChipButton
import com.obneren.mimel.core.models.GenreItem

/**
 * The genre chips, wrapped over as many rows as needed. Genres are named by their id (rawValue). A
 * chip shows as chosen when its id is in [selectedGenres] or in [activeGenres] (genres chosen
 * through a sub-tag); a tap hands its id to [onToggle].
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
    FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        genres.forEach { genre ->
            val id = genre.id.rawValue
            ChipButton(
                label = stringResource(genre.nameRes),
                selected = id in selectedGenres || id in activeGenres,
                onClick = { onToggle(id) },
            )
        }
    }
}
