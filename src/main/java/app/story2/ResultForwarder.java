/*
 * Routes a document snapshot by kind: kind 0 caches a user's profile built from the returned map
 * (UserIdCollector listens to the signed-in user's document), and any other kind turns the map into
 * a DreamStory and pushes it into a state holder (the story detail listens to its story).
 */
package app.story2;

import androidx.compose.runtime.MutableState;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.obneren.mimel.core.models.domain.DreamStory;

import java.util.Map;

public final class ResultForwarder implements EventListener<DocumentSnapshot> {
    // 0: payload is a user id whose profile gets cached; otherwise payload is the state receiving the story
    public final int kind;
    public final Object payload;

    public ResultForwarder(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onEvent(DocumentSnapshot documentResult, FirebaseFirestoreException backendException) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                String userId = (String) payload;
                DocumentSnapshot result = documentResult;
                // The profile is cached only when there is no exception, a result and a non-null
                // map; any other mix is dropped without notice.
                if (backendException == null && result != null) {
                    Map map = result.getData();
                    if (map != null) {
                        UserSession.INSTANCE.cacheDisplayName(UserSession.INSTANCE.toUserProfile(userId, map));
                    }
                }
                return;
            }
            default: {
                MutableState state = (MutableState) payload;
                DocumentSnapshot result = documentResult;
                Map map;
                DreamStory fromMap;
                // backendException is not checked here, so only a missing result or missing map
                // leads to setValue(null).
                if (result != null && (map = result.getData()) != null) {
                    fromMap = DreamStory.Companion.fromMap(map, result.getId());
                } else {
                    fromMap = null;
                }
                state.setValue(fromMap);
                return;
            }
        }
    }
}
