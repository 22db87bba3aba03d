/*
 * Holds static lazy objects that supply FirebaseAuth, FirebaseFirestore, FirebaseFunctions and
 * FirebaseStorage; each instance is created on first use. getAuth and getFirestore return the
 * value of the matching field.
 */
package app.story2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.storage.FirebaseStorage;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FirebaseAuthProvider {

    public static boolean initialized;

    public static final Lazy<FirebaseAuth> auth = LazyKt.lazy(FirebaseAuth::getInstance);

    public static final Lazy<FirebaseFirestore> firestore = LazyKt.lazy(FirebaseFirestore::getInstance);

    public static final Lazy<FirebaseFunctions> functions = LazyKt.lazy(FirebaseFunctions::getInstance);

    public static final Lazy<FirebaseStorage> storage = LazyKt.lazy(FirebaseStorage::getInstance);

    /**
     * Every call goes through auth.getValue(); this class keeps no copy of the result itself.
     */
    public static FirebaseAuth getAuth() {
        return auth.getValue();
    }

    public static FirebaseFirestore getFirestore() {
        return firestore.getValue();
    }
}
