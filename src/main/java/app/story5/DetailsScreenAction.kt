package app.story5

import android.content.Context
import androidx.compose.runtime.MutableState
import app.story3.StoryInputHandler
import app.story2.UserSession
import app.ui.helpers.UiHelpers
import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailsScreenAction(
    private val context: Context,
    private val storyId: String,
    private val dreamId: String,
    private val stageState: MutableState<DetailsStage>,
    private val inputState: MutableState<ReportInput?>,
    private val detailsState: MutableState<String>,
    private val characterIdState: MutableState<String>,
    private val notesState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val charactersState: MutableState<List<StoryCharacter>>,
    private val loadingState: MutableState<Boolean>,
    private val snackbarState: MutableState<SnackbarState>,
    private val hostState: MutableState<SnackbarHostState>,
) : () -> Unit {
    /**
     * Each tap acts on the current stage: Intro moves to DetailsInput, DetailsInput submits, and
     * Submit ignores the tap.
     */
    override operator fun invoke() {
        when (stageState.value) {
            DetailsStage.Intro -> {
                stageState.value = DetailsStage.DetailsInput
            }
            DetailsStage.DetailsInput -> {
                // Every field is read into a local now, so the job submits what was on screen at
                // the moment of the tap.
                val input = inputState.value
                val details = detailsState.value
                val selectedCharacterId = characterIdState.value
                val scene = notesState.value
                val prompt = nameState.value
                val characters = charactersState.value
                val isLoading = UiHelpers.getBooleanValue(loadingState)
                val setLoading = { loading: Boolean -> loadingState.value = loading }
                val setSnackbar = StoryInputHandler(snackbarState, hostState, 3)
                // The job is handed this reset so it can return the flow to Intro.
                val resetDetailsFlow = { stageState.value = DetailsStage.Intro }
                // Nothing happens while a submission is still loading or when no input has been
                // chosen.
                if (!isLoading && input != null) {
                    // Without a user id, only a snackbar is shown and no job is started.
                    val userId = UserSession.userId ?: run {
                        setSnackbar(context.getString(R.string.story_details_missing_user))
                        return
                    }
                    // The job runs on the main dispatcher in a new scope that nothing in this
                    // class cancels.
                    CoroutineScope(Dispatchers.Main).launch {
                        SubmitStoryReportJob(
                            setLoading = setLoading,
                            characters = characters,
                            setSnackbar = setSnackbar,
                            context = context,
                            input = input,
                            details = details,
                            storyId = storyId,
                            dreamId = dreamId,
                            selectedCharacterId = selectedCharacterId,
                            userId = userId,
                            scene = prompt,
                            prompt = scene,
                            reset = resetDetailsFlow,
                        ).invoke()
                    }
                }
            }
            DetailsStage.Submit -> Unit
        }
    }
}
