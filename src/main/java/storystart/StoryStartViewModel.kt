/*
 * StoryComposeUtils.StoryStartScreen's view model is the character-selection one.
 */
package storystart

typealias StoryStartViewModel = app.story5.GameViewModel
