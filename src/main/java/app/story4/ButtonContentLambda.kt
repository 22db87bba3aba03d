/*
 * Small composable slot contents: four text labels read from string resources and a one dp wide
 * spacer.
 */
package app.story4

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obneren.mimel.R

@Composable
internal fun OutlinedButtonLabelFirst() {
    Text(stringResource(R.string.cancel))
}

@Composable
internal fun OutlinedButtonLabelSecond() {
    // Uses the same change string as TextButtonLabelSecond, so editing that resource changes both
    // labels.
    Text(stringResource(R.string.change))
}

@Composable
internal fun TextButtonLabelFirst() {
    Text(stringResource(R.string.add))
}

@Composable
internal fun TextButtonLabelSecond() {
    Text(stringResource(R.string.change))
}

@Composable
internal fun LazyItemScopeSpacer() {
    Spacer(Modifier.width(1.dp))
}
