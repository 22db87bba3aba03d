/*
 * Stand-in for Google Sign-In's GoogleSignInClient. There is no account picker here: the sign-in
 * intent carries the account to sign in with as string extras ("id", "email",
 * "displayName"; the stand-in's local account unless a test sets others), and
 * GoogleSignIn.getSignedInAccountFromIntent reads them back from the result intent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        GoogleSignInAccount account = GoogleSignIn.localAccount(options);
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_ID, account.getId())
                .putExtra(GoogleSignIn.EXTRA_EMAIL, account.getEmail())
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, account.getDisplayName())
                .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_EMAIL_REQUESTED, options.emailRequested);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
