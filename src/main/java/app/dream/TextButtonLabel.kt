/*
 * Shows a Text label reading the auto-play-on or auto-play-off string. The flag is fixed when the
 * instance is built, so a changed setting needs a new instance.
 */
package app.dream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obneren.mimel.R

/** TextButton のラベル。フラグに応じて文言を切り替える。 */
class TextButtonLabel(private val skipModeEnabled: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(stringResource(if (skipModeEnabled) R.string.game_button_auto_play_on else R.string.game_button_auto_play_off))
    }
}
