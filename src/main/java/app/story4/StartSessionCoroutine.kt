package app.story4

import app.story2.AppConfig

/**
 * Follows the drop balance that the settings listener publishes (AppConfig.dropBalance, the flow
 * the obfuscated AppConfig.eventFlow collect read), so the chip shows each change.
 */
internal suspend fun StoryGameViewModel.startSessionCoroutine() {
    AppConfig.dropBalance.collect { updateBalance(it?.balance) }
}
