package app.dream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.utils.TextBlock
import com.obneren.mimel.R
import kotlin.jvm.functions.Function3

/** TextButton のラベル。フラグに応じて文言を切り替える。 */
class TextButtonLabel(private val skipModeEnabled: Boolean) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skips only when the changed bits mark the inputs unchanged and the composer allows
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each branch has its own replace group, so flipping the flag swaps the string without
            // disturbing the other branch's slots.
            val label = if (skipModeEnabled) {
                composer.startReplaceGroup(1922131756)
                val text = stringResource(R.string.game_button_auto_play_on, composer, 0)
                composer.endReplaceGroup()
                text
            } else {
                composer.startReplaceGroup(1922238923)
                val text = stringResource(R.string.game_button_auto_play_off, composer, 0)
                composer.endReplaceGroup()
                text
            }
            // skipModeEnabled selects between the on and off auto-play strings.
            TextBlock(label, composer, 0)
        }
    }
}
