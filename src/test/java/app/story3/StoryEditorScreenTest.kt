/*
 * Exercises the story editor and the character editor through Compose semantics under Robolectric,
 * then checks the view model's state or the Firestore document the save wrote. Story tests build a
 * fresh DreamStoryViewModel with editor(), which fills the new story and its cast and only then
 * sets StoryScreen as content. Character tests set EditCharacterScreen directly and capture the
 * saved StoryCharacter through its last callback. Nodes are found by visible text, by their
 * position among duplicates and by dialog or popup ancestors, so most indexes here depend on the
 * screens' layout order.
 */
package app.story3

import androidx.compose.runtime.mutableStateOf
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.character.CharacterMatcher
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The editor screen's prohibited-cover error, speaker-aware opening-scene editing (setup fields,
 * message order, speaker, delete, add), relationship editor and the character editor's fields.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryEditorScreenTest {
    /**
     * Gives the tests a signed-in writer and the Firestore instance that
     * aNewCharacterIsSavedWithTheEditorsDefaults reads back.
     */
    private val writer = SignedInWriter()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * The writer is the outer rule, so its setup runs before the compose rule starts and its
     * teardown runs after the compose rule ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(writer).around(compose)

    /**
     * Takes the first node with the text, even when several match.
     */
    private fun SemanticsNodeInteractionsProvider.click(text: String) {
        val node = onAllNodesWithText(text)[0]
        // performScrollTo throws for a node outside a scrollable container; runCatching drops that
        // failure so the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /**
     * Every test character gets the same fixed fields and differs only in id and name; the id is
     * the key later used for relationships, such as "jun".
     */
    private fun character(id: String, name: String) = StoryCharacter(
        characterId = id, name = name, displayName = name, gender = CharacterGender.fromRaw("female"), age = "27",
        role = CharacterRole.Supporting, personality = "Quiet", speakingStyle = "", appearance = "Grey coat", initialRomanceLevel = 10,
    )

    /**
     * The story is filled before setContent, so the first composition already sees the title, the
     * summary and the cast.
     */
    private fun editor(title: String, vararg cast: StoryCharacter) = DreamStoryViewModel().apply {
        startNewStory()
        setTitle(title)
        setSummary("Boats at night")
        // Each character goes through its own SceneStateUpdater. The relationship test later reads
        // the first character in uiState.characters as Mira, so the cast keeps the order it is
        // given in.
        cast.forEach { SceneStateUpdater(this, mutableStateOf(false), 0)(it) }
        compose.setContent { StoryScreen(onClose = {}, onBack = {}, viewModel = this) }
    }

    @Test
    fun coverPromptWithProhibitedContentIsRefused() {
        val vm = editor("Harbour gore")
        compose.click("Generate with AI")
        // Waits on the view model's error id first and on the rendered text second, because the
        // text can only appear after a recomposition that follows the state change.
        compose.waitUntil(10_000) { vm.uiState.value.coverImageGenerationErrorResId != null }
        compose.waitUntilAtLeastOneExists(hasText("This content cannot be generated. Please try other text."), 5_000)
        // No cover URL means the refused prompt produced no image.
        assertNull(vm.uiState.value.coverImageUrl)
    }

    @Test
    fun openingSceneMessageIsGivenToThePlayer() {
        val vm = editor("Night train", character("mira", "Mira"))
        compose.click("Generate opening scene")
        compose.waitUntil(10_000) { vm.uiState.value.initialSceneData != null }
        compose.onAllNodesWithText("Cancel")[1].apply { performScrollTo() }.performClick()   // the inline preview's
        // The player's display name is the speaker label the message must take after it is
        // reassigned.
        val you = CharacterMatcher.getUserDisplayName()
        compose.waitUntilAtLeastOneExists(hasText(you), 5_000)
        // The first node with the player's name is not a message line, so the line is the second
        // match.
        compose.onAllNodesWithText(you)[1].apply { performScrollTo() }.performClick()   // Mira's line, now the player's
        compose.onAllNodesWithText("Save").onLast().apply { performScrollTo() }.performClick()
        // With one character, the scene is expected to hold two lines: the narration, then Mira's
        // line now spoken by the player.
        val messages = vm.uiState.value.initialSceneData!!.messages
        assertEquals(listOf("narration", you), messages.map { it.character })
        // isUser follows the new speaker: false for the narration and true for the player's line.
        assertEquals(listOf(false, true), messages.map { it.isUser })
    }

    @Test
    fun openingSceneSetupAndMessagesAreEditedMovedDeletedAndAdded() {
        // With two characters, the generated scene is expected to start with narration, then Mira,
        // then Jun.
        val vm = editor("Night train", character("mira", "Mira"), character("jun", "Jun"))
        compose.click("Generate opening scene")
        compose.waitUntil(10_000) { vm.uiState.value.initialSceneData != null }
        // Destructuring takes only the first three messages and throws if there are fewer. The
        // texts are kept so that the result can be checked after the lines are moved.
        val (narration, mira, jun) = vm.uiState.value.initialSceneData!!.messages.map { it.text }
        compose.onAllNodesWithText("Cancel")[1].apply { performScrollTo() }.performClick()   // the inline preview's
        // Both finders only match nodes inside the dialog, so the screen behind it cannot match
        // the same text or field.
        fun inDialog(text: String) = compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog()))
        fun fields() = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        compose.waitUntilAtLeastOneExists(hasText("Move up"), 5_000)
        fields()[1].performTextReplacement("Dusk")   // location, time, weather, situation, opening, then the messages
        fields()[2].performTextReplacement("Rain")
        // The third Move up button belongs to Jun's line. After the move the order is narration,
        // Jun, Mira.
        inDialog("Move up")[2].apply { performScrollTo() }.performClick()   // Jun's line before Mira's
        // The narration is deleted, which leaves Jun and Mira. The line added next is appended
        // after them, so its field is the last text field.
        inDialog("Delete")[0].apply { performScrollTo() }.performClick()    // the narration
        inDialog("Add").onLast().apply { performScrollTo() }.performClick()
        fields().onLast().apply { performScrollTo() }.performTextReplacement("The end.")
        inDialog("Choose").onLast().apply { performScrollTo() }.performClick()    // the new narration line is spoken by Jun
        // The speaker list opens in a popup, so Jun is looked for there and not in the dialog's
        // message lines.
        compose.onNode(hasText("Jun") and hasAnyAncestor(isPopup())).performClick()
        compose.onAllNodesWithText("Save").onLast().apply { performScrollTo() }.performClick()

        val scene = vm.uiState.value.initialSceneData!!
        assertEquals("Dusk" to "Rain", scene.initialSetup.timeOfDay to scene.initialSetup.weather)
        // Trace: narration, Mira, Jun becomes narration, Jun, Mira after the move, then Jun, Mira
        // after the delete, then Jun, Mira, "The end." after the add.
        assertEquals(listOf(jun, mira, "The end."), scene.messages.map { it.text })
        assertEquals(listOf("Jun", "Mira", "Jun"), scene.messages.map { it.character })
        // Shows the deleted first line was a real narration line with text.
        assertTrue(narration.isNotBlank())
    }

    @Test
    fun relationshipIsEditedInTheCharacterSheet() {
        // Mira is passed first, so the first card's edit button opens Mira's sheet.
        val vm = editor("Harbour", character("mira", "Mira"), character("jun", "Jun"))
        // The first card's edit icon: the first clickable node that is no text, field or switch.
        compose.onAllNodes(hasClickAction() and !isToggleable() and !hasSetTextAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))[0]
            .apply { performScrollTo() }.performClick()
        compose.waitUntilAtLeastOneExists(hasText("Relationships of Mira"), 5_000)
        // Switching Jun on gives Mira a relationship entry for Jun. That entry shows an editable
        // field that starts as "stranger".
        compose.onNode(isToggleable() and hasText("Jun")).apply { performScrollTo() }.performClick()
        compose.onNode(hasSetTextAction() and hasText("stranger")).performTextReplacement("rival")
        // The view model already holds the entry before Save. It is a colon-joined string keyed by
        // Jun's id, and its first part is the typed text.
        assertEquals("rival:0:false:", vm.uiState.value.characters[0].relationships!!["jun"])

        compose.onAllNodesWithText("Save").onLast().apply { performScrollTo() }.performClick()
        // Waits for the sheet's title to disappear, which shows the sheet has closed after Save.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Relationships of Mira").fetchSemanticsNodes().isEmpty() }
        // The entry is unchanged after the save and close.
        assertEquals("rival:0:false:", vm.uiState.value.characters[0].relationships!!["jun"])
    }

    @Test
    fun aNewCharacterIsSavedWithTheEditorsDefaults() {
        var saved: StoryCharacter? = null
        // A null first argument opens the editor for a new character, and the last callback stores
        // whatever the editor saves.
        compose.setContent { EditCharacterScreen(null, "s-1", "Harbour", "", emptyList(), emptyList(), emptyList(), null, {}, { saved = it }) }
        // The three required fields: name, appearance, personality.
        val fields = compose.onAllNodes(hasSetTextAction())
        // Fields are filled by their index in layout order, so the first three must be name,
        // appearance and personality.
        listOf("Mira", "Grey coat", "Quiet").forEachIndexed { i, text -> fields[i].apply { performScrollTo() }.performTextReplacement(text) }
        compose.onAllNodesWithText("Save").onLast().apply { performScrollTo() }.performClick()
        // The save callback can fire later than the click, so the test polls for it.
        compose.waitUntil(10_000) { saved != null }
        // Untouched, the role and gender keep the new character's defaults, and the id is a new one.
        assertEquals(CharacterRole.Supporting to CharacterGender.Other, saved!!.role to saved!!.gender)
        // The saved character is also written to the characters collection under its new id. The
        // stored gender is the enum's raw value, not its name.
        val stored = writer.db.collection("characters").document(saved!!.characterId).get().result.data!!
        assertEquals("Mira", stored["name"])
        assertEquals(CharacterGender.Other.rawValue, stored["gender"])
    }

    @Test
    fun characterFieldsChipsAffectionAndListsAreSaved() {
        var saved: StoryCharacter? = null
        compose.setContent { EditCharacterScreen(null, "s-1", "Harbour", "", emptyList(), emptyList(), emptyList(), null, {}, { saved = it }) }
        // Name, appearance, personality, age, occupation, backstory, romance style, then the list entry last.
        val fields = compose.onAllNodes(hasSetTextAction())
        // Seven fields are filled by position. The list entry field is the last field and stays
        // empty here.
        listOf("Mira", "Grey coat", "Quiet", "27", "Ferry pilot", "Grew up on the docks", "Shy letters")
            .forEachIndexed { i, text -> fields[i].apply { performScrollTo() }.performTextReplacement(text) }
        compose.click("Female")
        // The "Love interest" chip maps to CharacterRole.Romanceable, as the assertion below
        // shows.
        compose.click("Love interest")
        // The slider is found by its 0..100 range at the current value 0 and set to 40 through its
        // SetProgress action, which initialRomanceLevel then reflects.
        compose.onNode(hasProgressBarRangeInfo(androidx.compose.ui.semantics.ProgressBarRangeInfo(0f, 0f..100f)))
            .apply { performScrollTo() }.performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        // Skills, dislikes and example lines share the entry; a blank entry adds nothing and only
        // three example lines are kept.
        fun add(text: String, list: Int) {
            // The list entry is always the last text field on the screen.
            fields.onLast().apply { performScrollTo() }.performTextReplacement(text)
            // The index picks which "Add" button is pressed: 0 adds to skills, 1 to dislikes and 2
            // to example lines.
            compose.onAllNodesWithText("Add")[list].apply { performScrollTo() }.performClick()
        }
        // " Brave " is saved trimmed as "Brave", and the all-space entry adds nothing.
        add(" Brave ", 0); add("   ", 0); add("Lies", 1)
        // Four lines are offered but only the first three are kept, so "Again?" is dropped.
        listOf("Hi.", "Bye.", "Wait!", "Again?").forEach { add(it, 2) }
        compose.onAllNodesWithText("Save").onLast().apply { performScrollTo() }.performClick()
        compose.waitUntil(10_000) { saved != null }
        with(saved!!) {
            assertEquals(listOf("27", "Ferry pilot", "Grew up on the docks", "Shy letters"), listOf(age, occupation, backstory, romanceStyle))
            assertEquals(CharacterGender.Female to CharacterRole.Romanceable, gender to role)
            assertEquals(40, initialRomanceLevel)
            // Expected: the trimmed skill, one dislike and the first three example lines, each in
            // the order it was entered.
            assertEquals(listOf(listOf("Brave"), listOf("Lies"), listOf("Hi.", "Bye.", "Wait!")), listOf(skills, dislikes, exampleDialogues))
        }
    }
}
