/*
 * Draws the intimacy progress between a character and the user, plus a bottom sheet listing the
 * relationship stages. IntimacyCard derives the stage from the record's total points and shows it
 * through StageProgress. Tapping the card flips a local flag that composes IntimacyDialog, and
 * dismissing the sheet clears that flag. progressFor supplies the bar fraction by measuring points
 * between the current stage's minimum and the next stage's minimum. StageItem and stageTitle
 * render one stage row, marking it as current, completed or upcoming relative to the total points.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obneren.mimel.core.models.domain.IntimacyRecord
import com.obneren.mimel.core.models.enums.RelationshipStage

/** 親密度進度卡片，點進去彈出 dialog。 */
@Composable
fun IntimacyCard(
    record: IntimacyRecord,
    characterName: String,
    userName: String,
    modifier: Modifier = Modifier,
) {
    // The flag survives recomposition but is not saved, so the sheet starts closed again whenever
    // the card re-enters composition or the activity is recreated.
    var showDialog by remember { mutableStateOf(false) }
    // The stage is recomputed on every recomposition from totalPoints, so it always follows the
    // latest record.
    val stage = RelationshipStage.fromPoints(record.totalPoints)

    Column(
        modifier = modifier
            .clickable { showDialog = true }
            .padding(horizontal = 16.dp)
    ) {
        StageProgress(record.totalPoints, stage, characterName, userName)
    }
    // The sheet exists only while the flag is true; the dismiss callback sets it false, which
    // removes the sheet from composition.
    if (showDialog) {
        IntimacyDialog(record, characterName, userName) { showDialog = false }
    }
}

@Composable
fun StageProgress(
    totalPoints: Int,
    stage: RelationshipStage,
    characterName: String,
    userName: String,
) {
    // The fraction runs from 0 to 1 and is used both for the bar width and for the percentage
    // label.
    val progress = progressFor(totalPoints)
    // toInt truncates rather than rounds, so a fraction of 0.999 shows as 99%.
    val progressPercent = (progress * 100).toInt().coerceIn(0, 100)
    val cardColor = Color(0xFF6E6E6E).copy(alpha = 0.8f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(cardColor, shape = RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // 各階段的圖示
            val iconRes = when (stage) {
                RelationshipStage.FirstMeeting -> 2131165388
                RelationshipStage.Acquaintance -> 2131165387
                RelationshipStage.Friend -> 2131165392
                RelationshipStage.Crush -> 2131165372
                RelationshipStage.InLove -> 2131165371
                RelationshipStage.Dating -> 2131165373
                RelationshipStage.Marriage -> 2131165370
            }
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .padding(end = 4.dp),
                tint = Color.White
            )

            // A weight with fill = false lets a long character name shrink and end in an ellipsis,
            // so the user name and points text after it stay visible.
            Text(
                text = characterName,
                modifier = Modifier.weight(1f, fill = false),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            Text(
                text = " ≫ $userName",
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = stringResource(2131886872, totalPoints),
                color = Color.White,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The translucent outer box is the full-length track, and the gradient box inside it
            // is the filled part.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(10.dp)
                    .background(Color.White.copy(alpha = 0.3f), shape = RoundedCornerShape(6.dp))
            ) {
                // fillMaxWidth(progress) sizes the fill as that fraction of the track width, so
                // 0.5 fills half of it.
                Box(
                    modifier = Modifier
                        .height(10.dp)
                        .fillMaxWidth(progress)
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFFA0C1E9), Color(0xFFD0A7F6))),
                            shape = RoundedCornerShape(6.dp)
                        )
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "$progressPercent%",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/** 親密度 bottom sheet。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntimacyDialog(
    record: IntimacyRecord,
    characterName: String,
    userName: String,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = Color(0xFF28252C)
    ) {
        // The dismiss callback is passed down as well, so the sheet content can close the sheet
        // through the same flag reset.
        IntimacyDialogContent(record, onDismiss, characterName)
    }
}

@Composable
fun StageItem(stage: RelationshipStage, totalPoints: Int, stageColor: Color) {
    // Only the stage returned by fromPoints counts as current, even when later stages share a low
    // enough minimum.
    val isCurrent = RelationshipStage.fromPoints(totalPoints) == stage
    // A stage whose minimum has been reached but which is not current counts as completed and
    // takes stageColor; the current stage keeps the dark background and is marked only by bold
    // text.
    val isCompleted = totalPoints >= stage.minPoints && !isCurrent

    val backgroundColor = when {
        isCompleted -> stageColor
        else -> Color.Black.copy(alpha = 0.2f)
    }

    val textColor = when {
        isCurrent -> Color.White
        isCompleted -> Color.White
        else -> Color.White.copy(alpha = 0.7f)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, shape = RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = if (!isCurrent && !isCompleted) 18.dp else 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stageTitle(stage),
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
        )

        Text(
            text = stringResource(2131886875, stage.minPoints),
            color = textColor,
            fontSize = 12.sp
        )
    }
}

/** 各階段的顯示名稱。 */
@Composable
fun stageTitle(stage: RelationshipStage): String = when (stage) {
    RelationshipStage.FirstMeeting -> stringResource(2131887332)
    RelationshipStage.Acquaintance -> stringResource(2131887323)
    RelationshipStage.Friend -> stringResource(2131887333)
    RelationshipStage.Crush -> stringResource(2131887327)
    RelationshipStage.InLove -> stringResource(2131887335)
    RelationshipStage.Dating -> stringResource(2131887328)
    RelationshipStage.Marriage -> stringResource(2131887336)
}

/** 目前階段內往下一階段的進度（0..1）。 */
fun progressFor(totalPoints: Int): Float {
    val idx = RelationshipStage.fromPoints(totalPoints)
    // The next stage is the one after the current stage in enum declaration order; the last stage
    // has no successor and uses itself.
    val nextIdx = RelationshipStage.values().let { arr ->
        val pos = arr.indexOf(idx)
        if (pos < arr.lastIndex) arr[pos + 1] else idx
    }
    val startPts = idx.minPoints
    val endPts = nextIdx.minPoints
    // For the last stage the span would be 0, so it is raised to 1 to avoid dividing by zero.
    // Progress there is 0 exactly at that stage's minimum and 1 for any points above it.
    val span = (endPts - startPts).coerceAtLeast(1)
    val done = (totalPoints - startPts).coerceAtLeast(0)
    // For example, with a stage minimum of 100 and a next minimum of 300, 200 points gives 100 /
    // 200 = 0.5. The result is clamped to the range 0 to 1.
    return (done.toFloat() / span).coerceIn(0f, 1f)
}
