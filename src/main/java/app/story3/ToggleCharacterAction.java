/*
 * When run, edits a shared list of character ids in place, removing or adding the given
 * character's id depending on three flags fixed at construction.
 */
package app.story3;

import com.obneren.mimel.core.models.domain.StoryCharacter;

import java.util.List;

public final class ToggleCharacterAction implements B8.a_2 {
    public final List characters;
    public final StoryCharacter character;
    public final boolean isActive;
    public final boolean isChecked;
    public final boolean isSelected;

    public ToggleCharacterAction(boolean isActive, boolean isChecked, List characters, StoryCharacter character, boolean isSelected) {
        this.isActive = isActive;
        this.isChecked = isChecked;
        this.characters = characters;
        this.character = character;
        this.isSelected = isSelected;
    }

    @Override
    public final Object invoke() {
        // Nothing changes unless isActive is true. When checked, the id is removed. Otherwise it
        // is added only if isSelected, so active, unchecked and unselected leaves the list as it
        // was.
        if (this.isActive) {
            boolean isChecked = this.isChecked;
            List characters = this.characters;
            StoryCharacter character = this.character;
            if (isChecked) {
                characters.remove(character.getCharacterId());
            } else if (this.isSelected) {
                characters.add(character.getCharacterId());
            }
        }
        return o8.o_2.a;
    }
}
