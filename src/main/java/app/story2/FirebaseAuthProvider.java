/*
 * Holds static objects that supply FirebaseAuth and FirebaseFirestore. getAuth and getFirestore
 * cast whatever getValue returns on the matching field.
 */
package app.story2;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import app.story.NetworkChangeListener;

public abstract class FirebaseAuthProvider {

    public static boolean initialized;

    public static final o8.l auth = e.f_2.o(new NetworkChangeListener(6));

    public static final o8.l firestore = e.f_2.o(new NetworkChangeListener(7));

    public static final o8.l thirdLazyService = e.f_2.o(new NetworkChangeListener(8));

    public static final o8.l fourthLazyService = e.f_2.o(new NetworkChangeListener(9));

    /**
     * Every call goes through auth.getValue(); this class keeps no copy of the result itself.
     */
    public static FirebaseAuth getAuth() {
        return (FirebaseAuth) auth.getValue();
    }

    public static FirebaseFirestore getFirestore() {
        return (FirebaseFirestore) firestore.getValue();
    }
}
