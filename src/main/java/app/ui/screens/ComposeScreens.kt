package app.ui.screens

/**
 * Base of the destinations a link can name (app.dream.StoryKey, app.dream.Referral). Its
 * companion holds screens that callers reach as ComposeScreens.Name(...).
 */
abstract class ComposeScreens {
    companion object
}
