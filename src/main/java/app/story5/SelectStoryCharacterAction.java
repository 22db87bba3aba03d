/*
 * Decides which character a game session should open on, may launch an update job for the
 * session's latest message, and then hands the story id and character id to onSelected. The
 * character is the last one interacted with, or else what p8.l.O returns for the story's character
 * list. If neither yields a character, no job is launched and onSelected is not called.
 */
package app.story5;

import com.obneren.mimel.core.models.domain.StoryCharacter;
import com.obneren.mimel.core.models.game.GameMessage;
import com.obneren.mimel.core.models.game.GameSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectStoryCharacterAction implements Function0 {

    public final GameSession session;

    public final SessionViewModel viewModel;

    public final Function2 onSelected;

    public SelectStoryCharacterAction(GameSession gameSession, SessionViewModel sessionViewModel, Function2 function2) {
        this.session = gameSession;
        this.viewModel = sessionViewModel;
        this.onSelected = function2;
    }

    @Override
    public final Object invoke() {
        Object objSelect;
        String id;
        GameSession gameSession = this.session;
        String storyId = gameSession.getStory().getStoryId();
        String lastInteractedCharacterId = gameSession.getLastInteractedCharacterId();
        // Fall back to the story's first character when none was interacted with yet.
        if (lastInteractedCharacterId == null && (objSelect = p8.l.O(gameSession.getStory().getCharacters())) != null) {
            lastInteractedCharacterId = ((StoryCharacter) objSelect).getCharacterId();
        }
        // The job needs a character, a non-null element from p8.l.V of the messages and a non-null
        // id on that element. If any of these is missing, only the job is skipped: onSelected
        // still runs below whenever a character was found.
        if (lastInteractedCharacterId != null && (objSelect = p8.l.V(gameSession.getMessages())) != null && (id = ((GameMessage) objSelect).getId()) != null) {
            w2.a_2 scope = androidx.lifecycle.O_2.j(this.viewModel);
            S8.e_2 defaultDispatcher = L8.N_2.a;
            // UpdateLastReadJob receives the session, the message id and the view model, and it is
            // launched on the view model's own scope.
            L8.D_2.w(scope, S8.d_2.c, new UpdateLastReadJob(gameSession, id, this.viewModel, null), 2);
        }
        if (lastInteractedCharacterId != null) {
            this.onSelected.invoke(storyId, lastInteractedCharacterId);
        }
        return Unit.INSTANCE;
    }
}
