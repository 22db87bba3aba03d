/*
 * Holds a StoryCharacter together with three strings, three lists and three callbacks, and on
 * invoke forwards them all to StoryUiHelpers.showCharacterEditor with the given composer. The
 * constructor stores the list references without copying, so the same list objects are handed over
 * on every call. changedFlags has bit 0 set and goes through h0.r_2.H, while defaultMask is
 * forwarded as stored and the second invoke argument is discarded.
 */
package app.story3;

import app.ui.story.StoryUiHelpers;
import com.obneren.mimel.core.models.domain.StoryCharacter;

import java.util.List;

public final class CharacterCardContent implements B8.e_2 {
    public final StoryCharacter $character;
    public final String $name;
    public final String description;
    public final String note;
    public final List primaryItems;
    public final List secondaryItems;
    public final List extraItems;
    public final B8.c_2 $onOpen;
    public final B8.a_2 $onEdit;
    public final B8.a_2 $onDelete;
    public final int changedFlags;
    public final int defaultMask;

    public CharacterCardContent(StoryCharacter storyCharacter, String str, String str2, String str3, List list, List list2, List list3, B8.c_2 function1, B8.a_2 function0, B8.a_2 function02, int i, int i2) {
        this.$character = storyCharacter;
        this.$name = str;
        this.description = str2;
        this.note = str3;
        this.primaryItems = list;
        this.secondaryItems = list2;
        this.extraItems = list3;
        this.$onOpen = function1;
        this.$onEdit = function0;
        this.$onDelete = function02;
        this.changedFlags = i;
        this.defaultMask = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        StoryUiHelpers.showCharacterEditor(this.$character, this.$name, this.description, this.note, this.primaryItems, this.secondaryItems, this.extraItems, this.$onOpen, this.$onEdit, this.$onDelete, composer, h0.r_2.H(this.changedFlags | 1), this.defaultMask);
        return o8.o_2.a;
    }
}
