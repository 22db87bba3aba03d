/*
 * Callback for a user document read. It passes a profile built from the document to the stored
 * callback, or null when the document is missing or has no data, and fills in a missing id field
 * along the way.
 */
package app.story2;

import java.util.Map;

import app.collections.MapUtils;
import app.firestore.DocumentResult;
import app.firestore.FirestoreDocumentRef;
import app.firestore.SetOptions;
import app.functions.UnaryFunction;
import app.lang.MapEntry;
import app.lang.UnitResult;

public final class UserFetcher implements UnaryFunction {
    public final String userId;
    public final boolean createIfMissing;
    public final UnaryFunction callback;

    public UserFetcher(String str, boolean createIfMissing, UnaryFunction callback) {
        this.userId = str;
        this.createIfMissing = createIfMissing;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        DocumentResult documentResult = (DocumentResult) obj;
        UserSession userSession = UserSession.instance;
        boolean exists = documentResult.exists();
        UnaryFunction callback = this.callback;
        if (exists) {
            Map mapC = documentResult.getData();
            if (mapC != null) {
                Object storedId = mapC.get("id");
                String userId = this.userId;
                // A document with no id field gets {id: userId} merged into users/userId, and its
                // other fields are kept.
                if (storedId == null) {
                    FirestoreDocumentRef firestoreDocumentRef = UserSession.firestore.collection("users").document(userId);
                    Map mapMapOf = MapUtils.toMap(new MapEntry("id", userId));
                    SetOptions setOptions = SetOptions.MERGE;
                    // The write is not awaited and its failures only reach
                    // LoggingFailureListener(1); the profile below is built from the map read
                    // before the write.
                    firestoreDocumentRef.set((Map) mapMapOf, setOptions).addOnFailureListener(new LoggingFailureListener(1));
                }
                // Here createIfMissing only controls whether updateLastLogin runs for an existing
                // document.
                if (this.createIfMissing) {
                    UserSession.updateLastLogin(userId);
                }
                callback.invoke(UserSession.toUserProfile(userId, mapC));
            } else {
                callback.invoke(null);
            }
        } else {
            callback.invoke(null);
        }
        return UnitResult.VALUE;
    }
}
