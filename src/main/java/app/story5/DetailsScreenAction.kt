package app.story5

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.story2.UserSession
import com.obneren.mimel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The report dialog's main button. */
class DetailsScreenAction(
    private val context: Context,
    private val scope: CoroutineScope,
    private val storyId: String,
    private val storyTitle: String,
    private val stageState: MutableState<DetailsStage>,
    private val inputState: MutableState<ReportInput?>,
    private val detailsState: MutableState<String>,
    private val attachmentsState: MutableState<List<Uri>>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
) : () -> Unit {
    /**
     * Each tap acts on the current stage: Intro moves to DetailsInput once a reason is chosen,
     * DetailsInput submits, and Submit ignores the tap.
     */
    override operator fun invoke() {
        when (stageState.value) {
            DetailsStage.Intro -> {
                if (inputState.value != null) stageState.value = DetailsStage.DetailsInput
            }
            DetailsStage.DetailsInput -> {
                // Every field is read into a local now, so the job submits what was on screen at
                // the moment of the tap.
                val input = inputState.value
                val details = detailsState.value
                val attachments = attachmentsState.value
                // Nothing happens while a submission is still loading or when no reason has been
                // chosen.
                if (loadingState.value || input == null) return
                // Without a user only the error is shown and no job is started.
                val user = UserSession.auth.currentUser ?: run {
                    errorState.value = context.getString(R.string.story_details_missing_user)
                    return
                }
                errorState.value = null
                scope.launch {
                    SubmitStoryReportJob(
                        onLoadingChanged = { loadingState.value = it },
                        attachments = attachments,
                        onError = { errorState.value = it },
                        context = context,
                        tab = input.reason,
                        reasonText = details,
                        storyId = storyId,
                        storyTitle = storyTitle,
                        reporterUserId = user.uid,
                        reporterEmail = user.email,
                        reporterName = UserSession.userProfile.value?.displayName ?: user.displayName,
                        details = details,
                        onDone = { stageState.value = DetailsStage.Submit },
                    ).run()
                }
            }
            DetailsStage.Submit -> Unit
        }
    }
}
