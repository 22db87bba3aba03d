/*
 * Packs a click callback into a no-argument function object whose behaviour depends on an integer
 * mode. Four Any? slots and one MutableState slot hold the captured values; each constructor fixes
 * the mode and which slot each argument goes into, and invoke casts the slots back to the types
 * that mode expects. Modes 2 to 5 have their own constructors. Modes 0, 1 and every value outside
 * 0 to 5 can only be set through the six-argument constructor, whose caller must pass matching
 * types, or the casts fail with ClassCastException when the click runs. Every branch returns Unit.
 */
package app.story3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.story2.AnalyticsTracker
import app.account.HexByteFormatter
import app.story2.UserSession
import app.character.ProfileSaveHandler
import app.profile.ProfileActionTask
import app.profile.ProfileViewModel
import app.shared.ProfileUpdateCallback
import app.wallet.WalletUiState
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import java.security.MessageDigest
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Click handler shared by several screens; [mode] selects which action runs.
 */
@Suppress("UNCHECKED_CAST")
class StoryAction : () -> Any {
    /**
     * Chooses the branch in invoke and is fixed once by whichever constructor runs.
     */
    val mode: Int
    /**
     * The slots mean different things per mode: mode 2 stores its scope in tertiary while mode 4
     * stores it in primary, so any change has to keep the constructor and the matching invoke
     * branch in step.
     */
    val primary: Any?
    val secondary: Any?
    val state: MutableState<*>
    val tertiary: Any?
    val quaternary: Any?

    constructor(
        onSuccess: () -> Unit,
        onError: () -> Unit,
        scope: CoroutineScope,
        viewModel: ProfileViewModel,
        dialogState: MutableState<Boolean>,
    ) {
        // Mode 4 keeps the dialog flag in state so invoke can clear it before launching the task.
        this.mode = 4
        this.primary = scope
        this.state = dialogState
        this.secondary = viewModel
        this.tertiary = onSuccess
        this.quaternary = onError
    }

    /**
     * Mode 2 puts the view model in primary and the scope in tertiary, the reverse of mode 4.
     */
    constructor(
        scope: CoroutineScope,
        uiState: MutableState<StoryEditorState>,
        context: Context,
        viewModel: CreationViewModel,
        onResult: Function1<*, *>,
    ) {
        this.mode = 2
        this.tertiary = scope
        this.state = uiState
        this.secondary = context
        this.primary = viewModel
        this.quaternary = onResult
    }

    /**
     * Mode 3 stores resultState in primary and the handler in secondary; invoke passes both on to
     * ProfileUpdateCallback.
     */
    constructor(
        savingState: MutableState<Boolean>,
        profileState: MutableState<UserProfile?>,
        ageState: MutableState<Int>,
        resultState: MutableState<*>,
        handler: ProfileSaveHandler,
    ) {
        this.mode = 3
        this.state = savingState
        this.tertiary = profileState
        this.quaternary = ageState
        this.primary = resultState
        this.secondary = handler
    }

    /**
     * The only way to set mode 0, mode 1 or the password branch; tertiary and quaternary must be
     * states even where invoke reads them only as State.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        state: MutableState<*>,
        tertiary: MutableState<*>,
        quaternary: MutableState<*>,
        mode: Int,
    ) {
        this.mode = mode
        this.primary = primary
        this.secondary = secondary
        this.state = state
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * Mode 5 keeps the chapter id in quaternary and the purchase-offer flag in tertiary.
     */
    constructor(
        storyId: String?,
        onUnlock: (String?, String) -> Unit,
        chapterId: String?,
        walletState: MutableState<WalletUiState>,
        purchaseOfferState: MutableState<Boolean>,
    ) {
        this.mode = 5
        this.primary = storyId
        this.secondary = onUnlock
        this.quaternary = chapterId
        this.state = walletState
        this.tertiary = purchaseOfferState
    }

    /**
     * Every branch reads state values when the click happens, not at construction, so it sees the
     * latest Compose values.
     */
    override fun invoke(): Any {
        when (this.mode) {
            0 -> {
                val viewModel = this.primary as CreationViewModel
                val context = this.secondary as Context
                val themeState = this.tertiary as State<String>
                val titleState = this.quaternary as State<String>
                (this.state as MutableState<Boolean>).value = false
                val theme = themeState.value
                val trimmedTitle = titleState.value.trim()
                // A title that trims to nothing becomes null, e.g. "  " gives null and " Night "
                // gives "Night"; the dialog flag is already cleared by this point.
                val title = if (trimmedTitle.isBlank()) null else trimmedTitle
                // Generation runs on the IO dispatcher in the view model's scope, so it continues
                // after this callback returns and is cancelled when that scope is cancelled.
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = StoryGenerationTask(viewModel, theme, title, context),
                )
                return Unit
            }
            1 -> {
                val viewModel = this.primary as CreationViewModel
                val onDone = this.secondary as () -> Unit
                val coverUrlState = this.tertiary as State<String?>
                val dialogState = this.quaternary as MutableState<Boolean>
                val imageBytes = (this.state as MutableState<ByteArray?>).value
                // Only a non-null picked image is applied; when it is null the dialog still closes
                // and onDone still runs.
                if (imageBytes != null) {
                    val uploadedUrl = coverUrlState.value
                    viewModel.imageBytes = imageBytes
                    viewModel.uploadedImageUrl = uploadedUrl
                    // update applies the copy atomically; a null uploaded URL keeps the current
                    // coverImageUrl, while every generated-cover field and the cover error are
                    // reset either way.
                    viewModel._mutableUiState.update { current ->
                        current.copy(
                            coverImageUrl = uploadedUrl ?: current.coverImageUrl,
                            isGeneratingCover = false,
                            coverError = null,
                            coverPrompt = null,
                            generatedCoverUrl = null,
                            generatedCoverBytes = null,
                        )
                    }
                }
                // The view model is written first, then the dialog closes, and onDone runs last.
                dialogState.value = false
                onDone()
                return Unit
            }
            2 -> {
                val scope = this.tertiary as CoroutineScope
                val context = this.secondary as Context
                val viewModel = this.primary as CreationViewModel
                val onResult = this.quaternary as Function1<*, *>
                val coverImageUrl = (this.state.value as StoryEditorState).coverImageUrl
                // Null or whitespace-only URLs launch nothing; the task starts in the caller's
                // scope with that scope's own dispatcher.
                if (coverImageUrl != null && !coverImageUrl.isBlank()) {
                    scope.launch(block = CoverImageTask(context, coverImageUrl, viewModel, onResult))
                }
                return Unit
            }
            3 -> {
                val profileState = this.tertiary as State<UserProfile?>
                val ageState = this.quaternary as State<Int>
                val resultState = this.primary as MutableState<*>
                val handler = this.secondary as ProfileSaveHandler
                val savingState = this.state as MutableState<Boolean>
                // The saving flag makes a second click during a save a no-op; a null profile also
                // does nothing and leaves the flag false.
                if (!savingState.value) {
                    val profile = profileState.value
                    if (profile != null) {
                        // Raised before UserSession.updateProfile is called; the same state object
                        // is handed to the callback.
                        savingState.value = true
                        // isAdult and age both come from the same age state, and ageConfirmedAt is
                        // stamped with the current time.
                        val updatedProfile = profile.copy(
                            isAdult = AnalyticsTracker.isAdultAge(ageState.value),
                            ageConfirmedAt = Date(),
                            age = ageState.value,
                        )
                        UserSession.updateProfile(
                            updatedProfile,
                            ProfileUpdateCallback(savingState, updatedProfile, resultState, handler, 5),
                        )
                    }
                }
                return Unit
            }
            4 -> {
                val scope = this.primary as CoroutineScope
                val viewModel = this.secondary as ProfileViewModel
                val onSuccess = this.tertiary as () -> Unit
                val onError = this.quaternary as () -> Unit
                (this.state as MutableState<Boolean>).value = false
                // The dialog flag is cleared synchronously before the task is launched, so the
                // dialog closes whatever the task later does.
                scope.launch(block = ProfileActionTask(viewModel, onSuccess, onError))
                return Unit
            }
            5 -> {
                val storyId = this.primary as String?
                val onUnlock = this.secondary as (String?, String) -> Unit
                val chapterId = this.quaternary as String?
                val purchaseOfferState = this.tertiary as MutableState<Boolean>
                // A null story id turns the click into a no-op.
                if (storyId != null) {
                    // A missing dropBalance or balance is treated as enough and goes to the
                    // unlock; only a known balance triggers the check below, e.g. 9 shows the
                    // offer and 10 unlocks.
                    val balance = (this.state.value as WalletUiState).dropBalance?.balance
                    // Balance below 10: offer a purchase instead of unlocking
                    if (balance != null && balance < 10) {
                        purchaseOfferState.value = true
                    } else {
                        // The chapter id goes first and the story id second; only the second
                        // argument is known to be non-null here.
                        onUnlock(chapterId, storyId)
                    }
                }
                return Unit
            }
            else -> {
                // Reached by every mode outside 0 to 5 and needs a DreamStory in primary.
                val story = this.primary as DreamStory
                val wrongPasswordMessage = this.secondary as String
                val passwordState = this.state as State<String>
                val errorState = this.tertiary as MutableState<String?>
                val unlockedState = this.quaternary as MutableState<Boolean>
                // The input is trimmed before hashing, so surrounding spaces make no difference;
                // an empty or all-space entry does nothing and leaves any earlier error in place.
                val password = passwordState.value.trim()
                if (password.length != 0) {
                    // Compare the hex-encoded SHA-256 of the entered password with the stored hash
                    val digest = MessageDigest.getInstance("SHA-256")
                    val hashBytes = digest.digest(password.toByteArray(Charsets.UTF_8))
                    // Each digest byte is turned into text by HexByteFormatter and the pieces are
                    // joined with no separator; the result must equal accessPasswordHash exactly,
                    // so letter case matters.
                    if (hashBytes.joinToString("", transform = HexByteFormatter(3)) == story.accessPasswordHash) {
                        // On a match the error is cleared before unlocking; on a mismatch the
                        // unlocked flag is left as it was.
                        errorState.value = null
                        unlockedState.value = true
                    } else {
                        errorState.value = wrongPasswordMessage
                    }
                }
                return Unit
            }
        }
    }
}
