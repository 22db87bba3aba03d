/*
 * Overlay composables for a story screen: a translucent pill button, a character detail dialog,
 * the bottom sheet and intimacy dialog it can open, and a label-over-value text pair. The detail
 * dialog owns two remembered visibility flags. The sheet and the intimacy dialog are composed next
 * to the dialog only while their flag is true, and their close callbacks set the flag back to
 * false.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.res.stringResource
import com.obneren.mimel.core.models.domain.IntimacyRecord
import com.obneren.mimel.core.models.domain.StoryCharacter

/**
 * Draws a rounded pill with the icon and title tinted white over a 20% white background, and calls
 * onClick when tapped. The icon has a null content description, so only the title carries meaning.
 */
@Composable
fun showTitleCard(
    onClick: () -> Unit,
    icon: ImageVector,
    title: String
) {
    val accentColor = Color.White
    // clickable comes after padding, so the tap target is the inner content area. The 20 dp by 10
    // dp padding ring is drawn but does not react to taps.
    Row(
        modifier = Modifier
            .background(
                accentColor.copy(alpha = 0.20f),
                RoundedCornerShape(20.dp)
            )
            .padding(
                horizontal = 20.dp,
                vertical = 10.dp
            )
            .clickable(
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = accentColor
        )
        Text(
            text = title,
            color = accentColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun showCharacterDetail(
    character: StoryCharacter,
    romanceLevel: Double,
    userName: String,
    onDismiss: () -> Unit
) {
    // Both flags are remembered across recompositions. They are passed to SceneContent as
    // MutableState objects, not values, so SceneContent can write to them. Here they are only
    // reset to false by the close callbacks.
    val isSheetVisible = remember { mutableStateOf(false) }
    val isIntimacyDialogVisible = remember { mutableStateOf(false) }

    AlertDialog(
        onDismiss = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        dialogContent = {
            SceneContent(
                character = character,
                onDismiss = onDismiss,
                onClick = isSheetVisible,
                intimacyDialogVisible = isIntimacyDialogVisible,
                romanceLevel = romanceLevel
            )
        }
    )

    if (isSheetVisible.value) {
        showCharacterPanel(
            character = character,
            onClose = { isSheetVisible.value = false }
        )
    }

    if (isIntimacyDialogVisible.value) {
        // The record is rebuilt on every recomposition. totalPoints truncates romanceLevel toward
        // zero, so 7.9 becomes 7 and -2.5 becomes -2.
        IntimacyDialog(
            record = IntimacyRecord.create("", character.characterId).copy(totalPoints = romanceLevel.toInt()),
            characterName = character.name,
            userName = userName,
            onDismiss = { isIntimacyDialogVisible.value = false }
        )
    }
}

/**
 * The opt-in is required because ModalBottomSheet is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showCharacterPanel(
    character: StoryCharacter,
    onClose: () -> Unit
) {
    // Dismissing the sheet only calls onClose. The caller must stop composing this panel, as
    // showCharacterDetail does by clearing its flag.
    ModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = Color(4280821036L)
    ) {
        CharacterSheet(
            character = character
        )
    }
}

@Composable
fun showLabeledText(
    resId: Int,
    text: String?
) {
    // Null, empty or whitespace-only text returns early, so neither the label nor the value is
    // drawn. For example, text "  " renders nothing.
    val displayText = text.takeIf { !it.isNullOrBlank() } ?: return
    val accentColor = Color.White
    Column {
        Text(
            text = stringResource(resId),
            color = accentColor.copy(alpha = 0.7f),
            fontSize = 12.sp
        )
        Text(
            text = displayText,
            color = accentColor,
            fontSize = 14.sp
        )
    }
}
