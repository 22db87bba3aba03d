/*
 * Handles the result of a document fetch for one story. When the call succeeds and the snapshot
 * reports true from a(), the parsed story goes into storyState. Any error, a null result, or a()
 * returning false hands the same firestore, id and states to StoryScreenKt.loadStory.
 */
package app.story3;

import com.google.firebase.firestore.FirebaseFirestore;
import com.obneren.mimel.core.models.domain.DreamStory;

import java.util.Map;

public final class DreamStoryLoader implements I6.i_2 {
    public final h0.W_2 storyState;
    public final h0.W_2 loadState;
    public final FirebaseFirestore firestore;
    public final String storyId;

    public DreamStoryLoader(FirebaseFirestore firestore, String storyId, h0.W_2 loadState, h0.W_2 storyState) {
        this.firestore = firestore;
        this.storyId = storyId;
        this.loadState = loadState;
        this.storyState = storyState;
    }

    @Override
    public final void a(Object result, I6.t_2 error) {
        h0.W_2 storyState = this.storyState;
        if (error == null) {
            I6.h_2 documentResult = (I6.h_2) result;
            // A snapshot that exists ends the handling here, even if c() returns null, in which
            // case storyState is set to null rather than retried.
            if (documentResult != null && documentResult.a()) {
                Map fields = documentResult.c();
                DreamStory story = null;
                if (fields != null) {
                    DreamStory.Companion companion = DreamStory.Companion;
                    String id = documentResult.d();
                    // The story is built by DreamStory.Companion.fromMap from the field map and
                    // the id from d().
                    story = companion.fromMap(fields, id);
                }

                storyState.setValue(story);
                return;
            }
        }

        // No usable snapshot: hand over to loadStory.
        StoryScreenKt.loadStory(firestore, storyId, loadState, storyState);
    }
}
