/*
 * Handles each snapshot of the edited story's own document. When the event has no error and the
 * document exists, the parsed story goes into storyState. Any error, a null snapshot, or a
 * document that does not exist hands the same firestore, id and states to StoryScreenKt.loadStory
 * (the public copy).
 */
package app.story3;

import androidx.compose.runtime.MutableState;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.obneren.mimel.core.models.domain.DreamStory;

import java.util.Map;

public final class DreamStoryLoader implements EventListener<DocumentSnapshot> {
    public final MutableState storyState;
    public final MutableState loadState;
    public final FirebaseFirestore firestore;
    public final String storyId;

    public DreamStoryLoader(FirebaseFirestore firestore, String storyId, MutableState loadState, MutableState storyState) {
        this.firestore = firestore;
        this.storyId = storyId;
        this.loadState = loadState;
        this.storyState = storyState;
    }

    @Override
    public final void onEvent(DocumentSnapshot result, FirebaseFirestoreException error) {
        MutableState storyState = this.storyState;
        if (error == null) {
            DocumentSnapshot documentResult = result;
            // A snapshot that exists ends the handling here, even if getData() returns null, in which
            // case storyState is set to null rather than retried.
            if (documentResult != null && documentResult.exists()) {
                Map fields = documentResult.getData();
                DreamStory story = null;
                if (fields != null) {
                    DreamStory.Companion companion = DreamStory.Companion;
                    String id = documentResult.getId();
                    // The story is built by DreamStory.Companion.fromMap from the field map and
                    // the id from getId().
                    story = companion.fromMap(fields, id);
                }

                storyState.setValue(story);
                return;
            }
        }

        // No usable snapshot: hand over to loadStory.
        StoryScreenKtKt.loadStory(firestore, storyId, loadState, storyState);
    }
}
