/*
 * Shows a three-step report dialog whose state lives in remembered holders: the stage, the chosen
 * reason, the details text, the picked image URIs, a loading flag and an error message. One
 * DetailsScreenAction, built from all of those holders, is the confirm handler for the first two
 * steps. The dialog itself only reads the holders to choose the title, body and buttons for the
 * current stage. While loading is true, dismissing, cancelling, picking pictures and pressing
 * Report are all blocked.
 */
package app.story5

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obneren.mimel.R

/**
 * Reporting a story: choose a reason, then write details and add pictures, then send. The dialog
 * thanks the user once REPORTS/{id} is written.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StoryOptionsDialog(storyId: String, title: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts at Intro; every stage-dependent when below reads this one value.
    val stage = remember { mutableStateOf(DetailsStage.Intro) }
    val input = remember { mutableStateOf<ReportInput?>(null) }
    val details = remember { mutableStateOf("") }
    val attachments = remember { mutableStateOf(emptyList<Uri>()) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on storyId, so a new story builds a new action, while the holders passed to it are
    // remembered without a key and keep their values.
    val action = remember(storyId) {
        DetailsScreenAction(context, scope, storyId, title, stage, input, details, attachments, loading, error)
    }
    // Each pick appends to the earlier ones, so the count grows over several rounds; a cancelled
    // picker returns an empty list and changes nothing.
    val pickImages = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        attachments.value = attachments.value + uris
    }
    // Tapping outside or pressing back is ignored while a send is in progress.
    AlertDialog(
        onDismissRequest = { if (!loading.value) onDismiss() },
        title = {
            Text(
                stringResource(
                    when (stage.value) {
                        DetailsStage.Intro -> R.string.report_reason_question
                        DetailsStage.DetailsInput -> R.string.report_details_question
                        DetailsStage.Submit -> R.string.report
                    }
                )
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when (stage.value) {
                    DetailsStage.Intro -> FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Choosing a chip replaces input with a new ReportInput, so at most one
                        // chip is selected at a time.
                        ReportReason.entries.forEach { reason ->
                            FilterChip(
                                selected = input.value?.reason == reason,
                                onClick = { input.value = ReportInput(reason) },
                                label = { Text(reason.label) },
                            )
                        }
                    }
                    DetailsStage.DetailsInput -> {
                        OutlinedTextField(
                            value = details.value,
                            onValueChange = { details.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(stringResource(R.string.form_add_details)) },
                            minLines = 3,
                        )
                        // Opens the system picker for any image type; it is disabled during a send
                        // so the list cannot change mid-send.
                        TextButton(onClick = { pickImages.launch("image/*") }, enabled = !loading.value) {
                            // Shows the count after the label only when pictures exist; for
                            // example, two picked gives the label followed by " (2)".
                            Text(stringResource(R.string.add_photo) + if (attachments.value.isEmpty()) "" else " (${attachments.value.size})")
                        }
                        if (loading.value) CircularProgressIndicator()
                    }
                    DetailsStage.Submit -> Text(title)
                }
                // An error message shows under whichever step is current.
                error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            when (stage.value) {
                // Next stays disabled until a reason chip has set input.
                DetailsStage.Intro -> TextButton(onClick = action, enabled = input.value != null) { Text(stringResource(R.string.next)) }
                DetailsStage.DetailsInput -> TextButton(onClick = action, enabled = !loading.value) { Text(stringResource(R.string.report)) }
                // The thank-you step has no further action, so OK only closes the dialog.
                DetailsStage.Submit -> TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) }
            }
        },
        dismissButton = {
            if (stage.value != DetailsStage.Submit) {
                // Hidden on the thank-you step, where OK is the only button.
                TextButton(onClick = onDismiss, enabled = !loading.value) { Text(stringResource(R.string.cancel)) }
            }
        },
    )
}
