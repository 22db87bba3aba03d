/*
 * Saves an edited character: it writes the edited name into nameState and then sends the character
 * id, name, slider value, toggle, and note to StoryUiHelpers.updateCharacterRelationship for the
 * given position, closing the dialog afterwards.
 */
package app.story3;

import app.ui.story.StoryUiHelpers;
import com.obneren.mimel.core.models.domain.StoryCharacter;

public final class CharacterFormSaver implements B8.a_2 {
    public final int position;
    public final DreamStoryViewModel viewModel;
    public final StoryCharacter character;
    public final h0.W_2 nameState;
    public final h0.W_2 sliderState;
    public final h0.W_2 toggleState;
    public final h0.W_2 noteState;
    public final String editedName;
    public final h0.W_2 dialogVisible;

    public CharacterFormSaver(String str, DreamStoryViewModel dreamStoryViewModel, int i, StoryCharacter storyCharacter, h0.W_2 mutableState, h0.W_2 mutableState2, h0.W_2 mutableState3, h0.W_2 mutableState4, h0.W_2 mutableState5) {
        this.editedName = str;
        this.viewModel = dreamStoryViewModel;
        this.position = i;
        this.character = storyCharacter;
        this.nameState = mutableState;
        this.sliderState = mutableState2;
        this.toggleState = mutableState3;
        this.noteState = mutableState4;
        this.dialogVisible = mutableState5;
    }

    @Override
    public final Object invoke() {
        // The name is written first, so the read on the next lines returns editedName rather than
        // the previous text.
        this.nameState.setValue(this.editedName);
        String characterId = this.character.getCharacterId();
        String name = (String) this.nameState.getValue();
        // The slider is read through getFloatValue, while the toggle and note are cast straight
        // from their states, so toggleState must hold a Boolean.
        StoryUiHelpers.updateCharacterRelationship(this.viewModel, this.position, characterId, name, StoryUiHelpers.getFloatValue(this.sliderState), ((Boolean) this.toggleState.getValue()).booleanValue(), (String) this.noteState.getValue());
        // Close the form once the change is submitted.
        this.dialogVisible.setValue(Boolean.FALSE);
        return o8.o_2.a;
    }
}
