/*
 * Gives four orderings, chosen by kind, all computed with compareValues. Kind 0 orders sessions by
 * story title, kind 1 by last played (lastUpdated), kind 2 by romance level, and any other kind
 * orders StoryCharacter objects by display name.
 */
package app.story5;

import com.obneren.mimel.core.models.domain.StoryCharacter;
import com.obneren.mimel.core.models.game.GameSession;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import java.util.Comparator;

public final class GameSessionComparator implements Comparator {
    public final int kind;

    public GameSessionComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((GameSession) obj).getStory().getTitle(), ((GameSession) obj2).getStory().getTitle());
            case 1:
                GameSession gameSession = (GameSession) obj;
                GameSession gameSession2 = (GameSession) obj2;
                // obj2's value is passed first here and in case 2, the reverse of cases 0 and
                // default.
                return ComparisonsKt.compareValues(gameSession2.getLastUpdated(), gameSession.getLastUpdated());
            case 2:
                GameSession gameSession3 = (GameSession) obj;
                GameSession gameSession4 = (GameSession) obj2;
                return ComparisonsKt.compareValues(gameSession4.getRomanceLevel(), gameSession3.getRomanceLevel());
            // Only this branch casts to StoryCharacter, so any kind other than 0 to 2 throws
            // ClassCastException when used on GameSession elements.
            default:
                StoryCharacter storyCharacter = (StoryCharacter) obj;
                StoryCharacter storyCharacter2 = (StoryCharacter) obj2;
                String displayName = storyCharacter.getDisplayName();
                // When displayName is blank, the character's name is used instead.
                // Each side falls back on its own, so one character's name can be compared with
                // the other's display name.
                if (StringsKt.isBlank(displayName)) {
                    displayName = storyCharacter.getName();
                }
                String str = displayName;
                String displayName2 = storyCharacter2.getDisplayName();
                if (StringsKt.isBlank(displayName2)) {
                    displayName2 = storyCharacter2.getName();
                }
                return ComparisonsKt.compareValues(str, displayName2);
        }
    }
}
