/*
 * Stand-in for Firebase Authentication's FirebaseUser. Its ID token is "stub." + uid: the API
 * server stand-in takes the uid back by stripping "stub.". Users come from Google sign-in, so
 * their providers are "firebase" and "google.com"; no photo.
 */
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Arrays;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private final long creationTimestamp;
    volatile String email;
    volatile String displayName;

    FirebaseUser(FirebaseAuth auth, String uid, long creationTimestamp) {
        this.auth = auth;
        this.uid = uid;
        this.creationTimestamp = creationTimestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isAnonymous() {
        return false;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        UserInfo google = () -> "google.com";
        return Arrays.asList(this, google);
    }

    public FirebaseUserMetadata getMetadata() {
        return () -> creationTimestamp;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String token = "stub." + uid;
        return Tasks.forResult(() -> token);
    }

    public Task<Void> delete() {
        auth.deleteUser(this);
        return Tasks.forResult(null);
    }
}
