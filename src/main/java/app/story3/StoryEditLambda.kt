/*
 * Routes one-argument callbacks to updates of the view model's UI state, with kind choosing how
 * the argument is cast and which fields change. Each state change goes through
 * mutableUiState.update, which builds the new value from the current one; kinds 1 and 4 also reset
 * pendingInvitationCode outside that update. Every branch returns Unit, and an argument of the
 * wrong type for its kind throws ClassCastException.
 */
package app.story3

import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.flow.update

/**
 * 按 kind 分派的创作界面状态更新回调。
 */
class StoryEditLambda(val viewModel: CreationViewModel, val kind: Int): (Any?) -> Any? {
      // 实现 invoke 方法
    /**
     * 根据 kind 处理回调参数并更新创作界面状态。
     *
     * @param it 回调参数
     */
    override fun invoke(it:Any?): kotlin.Any? {
        return when(this.kind) {
            0 ->{           val char1 = it as StoryCharacter
                    viewModel.mutableUiState.update { state ->
                        val current = state.selectedCharacters
                        // Toggles by characterId: a character already selected is removed,
                        // otherwise appended, so two calls with the same id give back the original
                        // list.
                        val exists = current.any { it.characterId == char1.characterId }
                        state.copy(selectedCharacters = if (exists) current.filter { it.characterId != char1.characterId } else current + char1)
                    }
                    Unit

            }
            1 -> {
                // Turning invitations off also clears the code and pendingInvitationCode; turning
                // them on keeps the current code.
                val it3 = it as Boolean
                    viewModel.mutableUiState.update { it2 ->
                        it2.copy(
                            invitationEnabled = it3,
                            invitationCode = if (it3) it2.invitationCode else ""
                        )
                    }
                    if (!it3) viewModel.pendingInvitationCode = null
                    Unit
            }
            2 ->{
                // The string is stored as invitationCode despite the local name.
                val negativePrompt = it as String
                viewModel.mutableUiState.update { state ->
                    state.copy(invitationCode = negativePrompt)
                }
                Unit
            }
            // Only the characterId is passed to openCharacter.
            3 ->{     val charId = (it as StoryCharacter).characterId
                    viewModel.openCharacter(charId)
                    Unit
            }
            4 ->{
                val sVis = it as StoryVisibility
                    viewModel.mutableUiState.update { state ->
                        val isInv = sVis == StoryVisibility.Invitation
                        state.copy(
                            visibility = sVis, invitationEnabled = if (isInv) state.invitationEnabled else false,
                            invitationCode = if (!isInv) "" else state.invitationCode
                        )
                    }
                    if (sVis != StoryVisibility.Invitation) {
                        viewModel.pendingInvitationCode = null
                    }
                    Unit
            }
            else ->{  val errs = it as List<String>
                    // The error strings are joined into one lastGenerateError, for example ["a",
                    // "b"] becomes "a, b".
                    val msg = errs.joinToString(", ")
                    viewModel.mutableUiState.update {
                        it.copy(lastGenerateError = msg)
                    }
                    Unit
            }
        }
    }
}
