/*
 * Stand-in for Google Sign-In's GoogleSignIn entry points. getSignedInAccountFromIntent gives the
 * account named by the intent's extras at once (the local account when the intent has none); the
 * ID token is issued only when the options asked for one, the email only when asked for.
 * The local account is "user@localhost" with a Google id derived from it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID = "id";
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_EMAIL_REQUESTED = "emailRequested";
    private static final String LOCAL_EMAIL = "user@localhost";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forResult(localAccount(new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail().requestIdToken("").build()));
        }
        String id = data.getStringExtra(EXTRA_ID);
        String email = data.getStringExtra(EXTRA_EMAIL);
        String name = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String clientId = data.getStringExtra(EXTRA_SERVER_CLIENT_ID);
        boolean emailRequested = data.getBooleanExtra(EXTRA_EMAIL_REQUESTED, true);
        return Tasks.forResult(account(id, emailRequested ? email : null, name, clientId));
    }

    static GoogleSignInAccount localAccount(GoogleSignInOptions options) {
        String id = String.valueOf(Math.abs((long) LOCAL_EMAIL.hashCode()) + 100000000000000000L);
        return account(id, options.emailRequested ? LOCAL_EMAIL : null, "User", options.serverClientId);
    }

    private static GoogleSignInAccount account(String id, String email, String name, String clientId) {
        String idToken = null;
        if (clientId != null) {
            try {
                idToken = new JSONObject().put("sub", id).put("email", email).put("name", name)
                        .put("aud", clientId).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new GoogleSignInAccount(id, email, name, idToken);
    }
}
