/*
 * Stand-in for Firebase Authentication's FirebaseAuth: a local sign-in service for the process.
 * Signing in with a Google credential (from GoogleAuthProvider, fed by the Google Sign-In
 * stand-in's ID token) makes the same user for the same Google account every time: its uid is
 * the first 28 hex digits of SHA-256("google.com:" + Google account id). Auth state listeners are
 * called when added, and on every sign-in and sign-out, on the calling thread.
 * signInForTest signs a user in directly, for tests and the start command.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Accepts the Google ID token of the Google Sign-In stand-in: JSON with sub, email, name. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String googleId;
        String email;
        String name;
        try {
            JSONObject token = new JSONObject(credential.idToken);
            googleId = token.getString("sub");
            email = token.optString("email", null);
            name = token.optString("name", null);
        } catch (JSONException | NullPointerException e) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is malformed."));
        }
        FirebaseUser user = signIn(uidFor(googleId), email, name);
        return Tasks.forResult(() -> user);
    }

    /** Signs the given user in at once, as a Google sign-in would, and returns it. */
    public FirebaseUser signInForTest(String uid, String email, String displayName) {
        return signIn(uid, email, displayName);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private FirebaseUser signIn(String uid, String email, String displayName) {
        FirebaseUser user;
        synchronized (users) {
            user = users.get(uid);
            if (user == null) {
                user = new FirebaseUser(this, uid, System.currentTimeMillis());
                users.put(uid, user);
            }
            user.email = email;
            user.displayName = displayName;
        }
        currentUser = user;
        notifyListeners();
        return user;
    }

    void deleteUser(FirebaseUser user) {
        synchronized (users) {
            users.remove(user.getUid());
        }
        if (currentUser == user) {
            signOut();
        }
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    private static String uidFor(String googleId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(("google.com:" + googleId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
