/*
 * Replays StoryComposables.CharacterSelectionSheet with the captured character list, the selection
 * set, the expanded flag and the $onToggle, $onAll and $onCleared callbacks. The trailing
 * constructor int is not stored. The call always passes the literal 221185 through h0.r_2.H, and
 * the second invoke argument is discarded.
 */
package app.story3;

import app.ui.story2.StoryComposables;

import java.util.List;
import java.util.Set;

public final class ListContent2 implements B8.e_2 {
    public final List $characters;
    public final boolean $isExpanded;
    public final B8.a_2 $onAll;
    public final B8.a_2 $onCleared;
    public final B8.c_2 $onToggle;
    public final Set selection;

    public ListContent2(List list, Set set, boolean z, B8.c_2 function1, B8.a_2 function0, B8.a_2 function02, int i) {
        this.$characters = list;
        this.selection = set;
        this.$isExpanded = z;
        this.$onToggle = function1;
        this.$onAll = function0;
        this.$onCleared = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        StoryComposables.CharacterSelectionSheet(this.$characters, this.selection, this.$isExpanded, this.$onToggle, this.$onAll, this.$onCleared, composer, h0.r_2.H(221185));
        return o8.o_2.a;
    }
}
