/*
 * Builds the character shown on the profile screen by merging the stored character with the copy
 * inside the story, then attaches the stories it appears in. It reads and writes the view model's
 * _uiState and calls its fetchStoryById, loadStoriesForCharacter and firstNonBlank helpers. Order
 * matters: the merged character is cached before translation, and stories are filtered by the
 * user's adult status before they are loaded.
 */
package app.story5

import app.story2.CharacterRepository
import app.story2.ParallelStoryLoader
import app.story2.StoryTranslator
import app.story2.UserSession
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import kotlinx.coroutines.flow.update

/**
 * Loads a character, fills its blank fields from the story's copy, caches it and loads its stories.
 */
internal suspend fun MyStoriesViewModel.mergeCharacter(
    storyId: String?,
    characterId: String
) {
    // Shows the loading state and clears any earlier error before the first fetch; both exits
    // below set isLoading back to false.
    _uiState.update { it.copy(isLoading = true, error = null) }

    // A failed repository call is treated the same as a missing character, so it gives null rather
    // than an error.
    var savedCharacter = runCatching {
        CharacterRepository.loadCharacter(characterId)
    }.getOrNull()

    // A null or blank storyId skips the story fetch, and a failed fetch also gives null, so
    // storyCharacter is then null.
    val storyFromDb = if (!storyId.isNullOrBlank()) {
        runCatching { fetchStoryById(storyId) }.getOrNull()
    } else null

    // This takes the first entry in the story's character list with the same id, or null when
    // there is no story or no matching entry.
    val storyCharacter = storyFromDb?.characters?.firstOrNull { it.characterId == characterId }

    // The stored value wins unless it is blank, empty, null or a default (Supporting role, Unknown
    // gender, romance level 0). For example, a stored name "" and a story name "Ana" give "Ana".
    // If only the stored character exists, it is kept as it is.
    if (savedCharacter != null && storyCharacter != null) {
        savedCharacter = savedCharacter.copy(
            name = firstNonBlank(savedCharacter.name, storyCharacter.name),
            displayName = firstNonBlank(savedCharacter.displayName, storyCharacter.displayName),
            role = if (savedCharacter.role == CharacterRole.Supporting && storyCharacter.role != CharacterRole.Supporting)
                storyCharacter.role else savedCharacter.role,
            gender = if (savedCharacter.gender != CharacterGender.Unknown)
                savedCharacter.gender else storyCharacter.gender,
            age = firstNonBlank(savedCharacter.age, storyCharacter.age),
            personality = firstNonBlank(savedCharacter.personality, storyCharacter.personality),
            relationshipWithProtagonist = if (!savedCharacter.relationshipWithProtagonist.isNullOrBlank())
                savedCharacter.relationshipWithProtagonist else storyCharacter.relationshipWithProtagonist,
            occupation = if (!savedCharacter.occupation.isNullOrBlank())
                savedCharacter.occupation else storyCharacter.occupation,
            speakingStyle = firstNonBlank(savedCharacter.speakingStyle, storyCharacter.speakingStyle),
            appearance = firstNonBlank(savedCharacter.appearance, storyCharacter.appearance),
            backstory = if (!savedCharacter.backstory.isNullOrBlank())
                savedCharacter.backstory else storyCharacter.backstory,
            romanceStyle = if (!savedCharacter.romanceStyle.isNullOrBlank())
                savedCharacter.romanceStyle else storyCharacter.romanceStyle,
            skills = if (!savedCharacter.skills.isNullOrEmpty())
                savedCharacter.skills else storyCharacter.skills,
            dislikes = if (!savedCharacter.dislikes.isNullOrEmpty())
                savedCharacter.dislikes else storyCharacter.dislikes,
            exampleDialogues = if (!savedCharacter.exampleDialogues.isNullOrEmpty())
                savedCharacter.exampleDialogues else storyCharacter.exampleDialogues,
            image = if (!savedCharacter.image.isNullOrBlank())
                savedCharacter.image else storyCharacter.image,
            faceDetection = savedCharacter.faceDetection ?: storyCharacter.faceDetection,
            initialRomanceLevel = if (savedCharacter.initialRomanceLevel != 0)
                savedCharacter.initialRomanceLevel else storyCharacter.initialRomanceLevel,
            relationships = if (!savedCharacter.relationships.isNullOrEmpty())
                savedCharacter.relationships else storyCharacter.relationships,
            storyIds = if (savedCharacter.storyIds.isNotEmpty())
                savedCharacter.storyIds else storyCharacter.storyIds
        )
    } else if (savedCharacter == null) {
        // With no stored character, the story's copy is used as it stands, which may also be null.
        savedCharacter = storyCharacter
    }

    if (savedCharacter != null) {
        // The merged, untranslated character is cached, not the translated one.
        CharacterRepository.cacheCharacter(savedCharacter)
    }

    val finalCharacter = savedCharacter
    // The error is set only when neither source produced a character.
    if (finalCharacter == null) {
        _uiState.update { it.copy(isLoading = false, error = "Character not found") }
        return
    }

    // Attempt translation if applicable
    val translatedChar = if (!storyId.isNullOrBlank()) {
        // If translation throws, the untranslated character is shown.
        runCatching { StoryTranslator.translateCharacter(storyId, finalCharacter) }
            .getOrDefault(finalCharacter)
    } else finalCharacter

    // Load sessions
    val allSessions = runCatching {
        // When the story was fetched, it is the only one listed; otherwise the stories are looked
        // up, and any failure gives an empty list.
        storyFromDb?.let { listOf(it) } ?: loadStoriesForCharacter(characterId, storyId)
    }.getOrDefault(emptyList())

    // This is true only when a profile exists, has a confirmation time and is marked adult; a null
    // profile compares as false.
    val isAdult = UserSession.userProfile.value?.let {
        it.ageConfirmedAt != null && it.isAdult
    } == true

    // Non-adult users see only sessions whose isAdultContent is false.
    val filteredSessions = allSessions.filter { isAdult || !it.isAdultContent }
    // A failed translation leaves the sessions untranslated.
    val finalSessions = runCatching { ParallelStoryLoader.load(filteredSessions) }.getOrDefault(filteredSessions)

    // Success stores the translated character together with the filtered sessions.
    _uiState.update {
        it.copy(
            isLoading = false,
            character = translatedChar,
            stories = finalSessions
        )
    }
}
