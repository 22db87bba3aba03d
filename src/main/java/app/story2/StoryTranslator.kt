/*
 * Overlays translated text from Firestore onto stories and their characters. Each public method
 * reads the translation document at PUBLIC_STORIES/<storyId>/translations/<lang>, where
 * getLanguageCode derives lang from the device locale. It then copies the domain objects, taking a
 * translated value only when it exists and has the expected type, and otherwise keeping the
 * original. translateStoryBundle and translateCharacter first read the story's sourceLanguage and
 * skip translation when it already matches; applyStoryTranslation skips that check. Translation
 * documents may hold nested maps or dotted field-path keys, and the scene branch and
 * groupCharacterFields accept both shapes.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.CharacterLocation
import com.obneren.mimel.core.models.game.InitialSceneData
import com.obneren.mimel.core.models.game.InitialSetup
import com.obneren.mimel.core.models.game.Scene
import kotlinx.coroutines.tasks.await
import java.util.Locale

object StoryTranslator {

    /**
     * Created once, when the object is first accessed, and shared by every method; no translation
     * result is cached, so each call hits Firestore again.
     */
    private val db: FirebaseFirestore = FirebaseAuthProvider.getFirestore()

    /**
     * Returns the inputs untouched when the source language matches or no translation document
     * exists; otherwise it translates story fields, then initial scene data, then characters, each
     * part independently.
     */
    suspend fun translateStoryBundle(
        storyId: String,
        story: DreamStory,
        characters: List<StoryCharacter>
    ): Pair<DreamStory, List<StoryCharacter>> {
        val userLang = getLanguageCode()
        val publicRef = db.collection(CollectionName.PUBLIC_STORIES).document(storyId)

        // A missing, non-string or blank sourceLanguage does not short-circuit, so the translation
        // read still happens; the match ignores case, so "EN" against "en" returns the originals.
        val sourceLang = publicRef.get().await().data?.get("sourceLanguage") as? String
        if (!sourceLang.isNullOrBlank() && sourceLang.equals(userLang, ignoreCase = true)) {
            return story to characters
        }

        // Document ids are the codes getLanguageCode produces, such as "fr" or "zh-TW".
        val translationDoc = publicRef.collection("translations").document(userLang).get().await()
        val data = translationDoc.data ?: return story to characters

        var translatedStory = story
        val storyTransMap = data["story"] as? Map<*, *>
        if (storyTransMap != null) {
            // Strings replace the original only when non-blank; lists keep only non-blank strings
            // and apply only if one survives, so ["", 5] keeps the original tags.
            translatedStory = translatedStory.copy(
                title = (storyTransMap["title"] as? String)?.takeIf { it.isNotBlank() } ?: translatedStory.title,
                summary = (storyTransMap["summary"] as? String)?.takeIf { it.isNotBlank() } ?: translatedStory.summary,
                introduction = (storyTransMap["introduction"] as? String)?.takeIf { it.isNotBlank() } ?: translatedStory.introduction,
                tags = (storyTransMap["tags"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: translatedStory.tags,
                category = (storyTransMap["category"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: translatedStory.category
            )
        }

        val sceneTransMap = data["initialSceneData"] as? Map<*, *>
        val sceneTrans: Map<String, Any?>? = if (sceneTransMap != null) {
            // Unwraps one extra "initialSceneData" level if the translation nests it inside
            // itself, otherwise uses the map as is.
            val nested = sceneTransMap["initialSceneData"] as? Map<*, *> ?: sceneTransMap
            nested.entries.associate { it.key.toString() to it.value }
        } else {
            // Translations may also be stored as dotted field paths, e.g. "initialSceneData.scene.location"
            val flattened = mutableMapOf<String, Any?>()
            // Only keys under "initialSceneData." are read; scene and initialSetup keys need
            // exactly two segments, so "initialSceneData.scene.location" fills scene.location
            // while "initialSceneData.scene.a.b" is dropped; any key whose first segment is
            // messages or characterLocations stores its value whole.
            data.forEach { (key, value) ->
                if (key.startsWith("initialSceneData.")) {
                    val parts = key.removePrefix("initialSceneData.").split(".")
                    when (parts.firstOrNull()) {
                        "messages" -> flattened["messages"] = value
                        "initialSetup" -> if (parts.size == 2) {
                            @Suppress("UNCHECKED_CAST")
                            val setupFields = flattened.getOrPut("initialSetup") { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
                            setupFields[parts[1]] = value
                        }
                        "scene" -> if (parts.size == 2) {
                            @Suppress("UNCHECKED_CAST")
                            val sceneFields = flattened.getOrPut("scene") { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
                            sceneFields[parts[1]] = value
                        }
                        "characterLocations" -> flattened["characterLocations"] = value
                    }
                }
            }
            // An empty result becomes null so the story's initialSceneData is left completely
            // untouched.
            flattened.takeIf { it.isNotEmpty() }
        }

        // Once any scene translation exists, initialSceneData is rebuilt even if the story had
        // none, with scene strings defaulting to "" and setup fields to null.
        if (sceneTrans != null) {
            val current = translatedStory.initialSceneData
            val currentScene = current?.scene
            val currentSetup = current?.initialSetup
            val transScene = sceneTrans["scene"] as? Map<*, *>
            val transSetup = sceneTrans["initialSetup"] as? Map<*, *>

            // Unlike story fields, scene strings have no blank check, so a translated "" replaces
            // the original text; the id is carried over and the last argument is passed as null.
            val newScene = Scene(
                currentScene?.id,
                (transScene?.get("location") as? String) ?: currentScene?.location ?: "",
                (transScene?.get("description") as? String) ?: currentScene?.description ?: "",
                (transScene?.get("plotline") as? String) ?: currentScene?.plotline ?: "",
                null
            )

            // Each setup field falls back to the current value; potentialEvents keeps only String
            // elements but does not drop blank ones.
            val newSetup = InitialSetup(
                location = (transSetup?.get("location") as? String) ?: currentSetup?.location,
                locationDescription = (transSetup?.get("locationDescription") as? String) ?: currentSetup?.locationDescription,
                timeOfDay = (transSetup?.get("timeOfDay") as? String) ?: currentSetup?.timeOfDay,
                weather = (transSetup?.get("weather") as? String) ?: currentSetup?.weather,
                season = (transSetup?.get("season") as? String) ?: currentSetup?.season,
                atmosphere = (transSetup?.get("atmosphere") as? String) ?: currentSetup?.atmosphere,
                characterInitialState = (transSetup?.get("characterInitialState") as? String) ?: currentSetup?.characterInitialState,
                playerSituation = (transSetup?.get("playerSituation") as? String) ?: currentSetup?.playerSituation,
                potentialEvents = (transSetup?.get("potentialEvents") as? List<*>)?.filterIsInstance<String>() ?: currentSetup?.potentialEvents,
                narrativeHook = (transSetup?.get("narrativeHook") as? String) ?: currentSetup?.narrativeHook,
                mood = (transSetup?.get("mood") as? String) ?: currentSetup?.mood
            )

            // Messages are matched by position and only when both lists have the same length; for
            // example 3 current messages and 2 translated leave all 3 unchanged. If the story had
            // no messages, the result is an empty list.
            val messages = current?.messages?.let { currentMessages ->
                val messagesTrans = (sceneTrans["messages"] as? List<*>)?.filterIsInstance<Map<*, *>>()
                if (messagesTrans != null && messagesTrans.size == currentMessages.size) {
                    currentMessages.mapIndexed { index, msg ->
                        val transMsg = messagesTrans[index]
                        msg.copy(
                            character = (transMsg["character"] as? String)?.takeIf { it.isNotBlank() } ?: msg.character,
                            text = (transMsg["text"] as? String)?.takeIf { it.isNotBlank() } ?: msg.text
                        )
                    }
                } else {
                    currentMessages
                }
            }

            // Locations follow the same by-index, equal-length rule as messages.
            val characterLocations = mergeCharacterLocations(current?.characterLocations, sceneTrans["characterLocations"])

            translatedStory = translatedStory.copy(
                initialSceneData = InitialSceneData(
                    scene = newScene,
                    initialSetup = newSetup,
                    messages = messages ?: emptyList(),
                    characterLocations = characterLocations
                )
            )
        }

        // Characters whose characterId has no entry in the grouped fields are returned unchanged.
        val fields = groupCharacterFields(data)
        val translatedCharacters = if (fields.isNotEmpty()) {
            characters.map { character ->
                val trans = fields[character.characterId] as? Map<*, *> ?: return@map character
                // A non-blank translated name replaces both name and displayName; a missing one
                // keeps each separately.
                val translatedName = (trans["name"] as? String)?.takeIf { it.isNotBlank() }
                character.copy(
                    name = translatedName ?: character.name,
                    displayName = translatedName ?: character.displayName,
                    personality = (trans["personality"] as? String)?.takeIf { it.isNotBlank() } ?: character.personality,
                    appearance = (trans["appearance"] as? String)?.takeIf { it.isNotBlank() } ?: character.appearance,
                    speakingStyle = (trans["speakingStyle"] as? String)?.takeIf { it.isNotBlank() } ?: character.speakingStyle,
                    occupation = (trans["occupation"] as? String)?.takeIf { it.isNotBlank() } ?: character.occupation,
                    backstory = (trans["backstory"] as? String)?.takeIf { it.isNotBlank() } ?: character.backstory,
                    romanceStyle = (trans["romanceStyle"] as? String)?.takeIf { it.isNotBlank() } ?: character.romanceStyle,
                    relationshipWithProtagonist = (trans["relationshipWithProtagonist"] as? String)?.takeIf { it.isNotBlank() } ?: character.relationshipWithProtagonist,
                    age = (trans["age"] as? String)?.takeIf { it.isNotBlank() } ?: character.age,
                    skills = (trans["skills"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.skills,
                    dislikes = (trans["dislikes"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.dislikes,
                    exampleDialogues = (trans["exampleDialogues"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.exampleDialogues
                )
            }
        } else {
            characters
        }

        return translatedStory to translatedCharacters
    }

    /**
     * Translates the story's own embedded character list and puts the translated list back on the
     * returned story.
     */
    suspend fun translateStory(
        story: DreamStory,
        storyId: String
    ): DreamStory {
        // The characters passed in are story.characters, so any separately loaded character list
        // is ignored here.
        val (translatedStory, translatedCharacters) = translateStoryBundle(storyId, story, story.characters)
        return translatedStory.copy(characters = translatedCharacters)
    }

    /**
     * Uses the same sourceLanguage short-circuit and translation read as translateStoryBundle, but
     * applies only one character's entry, costing up to two Firestore reads per character.
     */
    suspend fun translateCharacter(
        storyId: String,
        character: StoryCharacter
    ): StoryCharacter {
        val userLang = getLanguageCode()
        val publicRef = db.collection(CollectionName.PUBLIC_STORIES).document(storyId)

        val sourceLang = publicRef.get().await().data?.get("sourceLanguage") as? String
        if (!sourceLang.isNullOrBlank() && sourceLang.equals(userLang, ignoreCase = true)) {
            return character
        }

        val translationDoc = publicRef.collection("translations").document(userLang).get().await()
        val data = translationDoc.data ?: return character
        val fields = groupCharacterFields(data)
        // Returns the original when the translation has no entry for this characterId, or when the
        // entry is not a map.
        val trans = fields[character.characterId] as? Map<*, *> ?: return character

        val translatedName = (trans["name"] as? String)?.takeIf { it.isNotBlank() }
        return character.copy(
            name = translatedName ?: character.name,
            displayName = translatedName ?: character.displayName,
            personality = (trans["personality"] as? String)?.takeIf { it.isNotBlank() } ?: character.personality,
            appearance = (trans["appearance"] as? String)?.takeIf { it.isNotBlank() } ?: character.appearance,
            speakingStyle = (trans["speakingStyle"] as? String)?.takeIf { it.isNotBlank() } ?: character.speakingStyle,
            occupation = (trans["occupation"] as? String)?.takeIf { it.isNotBlank() } ?: character.occupation,
            backstory = (trans["backstory"] as? String)?.takeIf { it.isNotBlank() } ?: character.backstory,
            romanceStyle = (trans["romanceStyle"] as? String)?.takeIf { it.isNotBlank() } ?: character.romanceStyle,
            relationshipWithProtagonist = (trans["relationshipWithProtagonist"] as? String)?.takeIf { it.isNotBlank() } ?: character.relationshipWithProtagonist,
            age = (trans["age"] as? String)?.takeIf { it.isNotBlank() } ?: character.age,
            skills = (trans["skills"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.skills,
            dislikes = (trans["dislikes"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.dislikes,
            exampleDialogues = (trans["exampleDialogues"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: character.exampleDialogues
        )
    }

    /**
     * Makes a single read with no sourceLanguage check, so a translation document in the source
     * language would still be applied; only top-level story fields change.
     */
    suspend fun applyStoryTranslation(
        story: DreamStory,
        storyId: String
    ): DreamStory {
        val userLang = getLanguageCode()
        val translationDoc = db.collection(CollectionName.PUBLIC_STORIES).document(storyId)
            .collection("translations").document(userLang).get().await()
        val data = translationDoc.data ?: return story
        // A document without a "story" map returns the original even if it holds scene or
        // character translations.
        val storyTransMap = data["story"] as? Map<*, *> ?: return story

        return story.copy(
            title = (storyTransMap["title"] as? String)?.takeIf { it.isNotBlank() } ?: story.title,
            summary = (storyTransMap["summary"] as? String)?.takeIf { it.isNotBlank() } ?: story.summary,
            introduction = (storyTransMap["introduction"] as? String)?.takeIf { it.isNotBlank() } ?: story.introduction,
            tags = (storyTransMap["tags"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: story.tags,
            category = (storyTransMap["category"] as? List<*>)?.filterIsInstance<String>()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: story.category
        )
    }

    // Collects per-character translated fields, either from a nested "characters" map
    // or from dotted keys like "characters.<id>.<field>".
    private fun groupCharacterFields(data: Map<String, Any>): Map<String, Any?> {
        // If a nested "characters" map exists, any dotted "characters." keys are ignored entirely.
        val characterMap = data["characters"] as? Map<*, *>
        if (characterMap != null) {
            val charsMap = mutableMapOf<String, Any?>()
            characterMap.forEach { (characterId, fields) ->
                if (characterId is String && fields is Map<*, *>) {
                    charsMap[characterId] = fields.entries.associate { it.key.toString() to it.value }
                }
            }
            return charsMap
        }

        val charsMap = mutableMapOf<String, Any?>()
        data.forEach { (key, value) ->
            if (key.startsWith("characters.")) {
                // With limit 3 the field keeps any later dots, so "characters.c1.a.b" gives id
                // "c1" and field "a.b", which no lookup reads; "characters.c1" has only two parts
                // and is skipped.
                val parts = key.split(".", limit = 3)
                if (parts.size >= 3) {
                    val charId = parts[1]
                    val field = parts[2]
                    @Suppress("UNCHECKED_CAST")
                    val charFields = charsMap.getOrPut(charId) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
                    charFields[field] = value
                }
            }
        }
        return charsMap
    }

    private fun getLanguageCode(): String {
        // A blank tag falls back to "en"; lowercasing with Locale.US keeps the result from
        // depending on locale-specific casing rules.
        val tag = Locale.getDefault().toLanguageTag().takeIf { it.isNotBlank() } ?: "en"
        val normalized = tag.lowercase(Locale.US)
        return when {
            // Chinese variants keep a region-style suffix: "zh-Hant-HK" becomes "zh-TW" and
            // "zh-Hans" becomes "zh-CN", but "zh-HK" falls through to "zh".
            normalized.startsWith("zh-tw") || normalized.startsWith("zh-hant") -> "zh-TW"
            normalized.startsWith("zh-cn") || normalized.startsWith("zh-hans") -> "zh-CN"
            // Any other tag is cut to its language subtag, so "pt-BR" becomes "pt".
            normalized.contains("-") -> normalized.substringBefore("-")
            else -> normalized
        }
    }

    private fun mergeCharacterLocations(
        current: List<CharacterLocation>?,
        translated: Any?
    ): List<CharacterLocation>? {
        // Stories without locations stay null even when translated locations exist.
        if (current == null) return null
        // Non-map elements are removed before the size check, so one malformed entry changes the
        // count and keeps every original location.
        val translatedList = (translated as? List<*>)?.mapNotNull { it as? Map<*, *> } ?: return current
        if (translatedList.size != current.size) return current

        return current.mapIndexed { index, location ->
            val trans = translatedList[index]
            location.copy(
                character = (trans["character"] as? String)?.takeIf { it.isNotBlank() } ?: location.character,
                location = (trans["location"] as? String)?.takeIf { it.isNotBlank() } ?: location.location,
                reason = (trans["reason"] as? String)?.takeIf { it.isNotBlank() } ?: location.reason
            )
        }
    }
}
