/*
 * Routes a backend callback by kind: kind 0 caches a user's display name built from the returned
 * map, and any other kind turns the map into a DreamStory and pushes it into a state holder.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.DreamStory;

import java.util.Map;

public final class ResultForwarder implements I6.i_2 {
    // 0: payload is a user id whose profile gets cached; otherwise payload is the state receiving the story
    public final int kind;
    public final Object payload;

    public ResultForwarder(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void a(Object documentResult, I6.t_2 backendException) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0: {
                String userId = (String) payload;
                I6.h_2 result = (I6.h_2) documentResult;
                // The profile is cached only when there is no exception, a result and a non-null
                // map; any other mix is dropped without notice.
                if (backendException == null && result != null) {
                    Map map = result.c();
                    if (map != null) {
                        UserSession service = UserSession.instance;
                        UserSession.cacheDisplayName(UserSession.toUserProfile(userId, map));
                    }
                }
                return;
            }
            default: {
                h0.W_2 state = (h0.W_2) payload;
                I6.h_2 result = (I6.h_2) documentResult;
                Map map;
                DreamStory fromMap;
                // backendException is not checked here, so only a missing result or missing map
                // leads to setValue(null).
                if (result != null && (map = result.c()) != null) {
                    fromMap = DreamStory.Companion.fromMap(map, result.d());
                } else {
                    fromMap = null;
                }
                state.setValue(fromMap);
                return;
            }
        }
    }
}
