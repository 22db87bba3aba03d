/*
 * Holds the Android context, the app instance and the auth, app-check and instance-id providers
 * needed to build a client, and joins the app's lifecycle listeners when constructed.
 */
package app.firestore;

import android.content.Context;

import app.identity.IdentityProvider;
import app.providers.DeferredProvider;
import app.ui.AppInstance;

import java.util.HashMap;

public final class ClientInitializer {
    public final Context context;
    public final AppInstance firebaseApp;
    public final DeferredProvider appCheckProvider;
    public final DeferredProvider authProvider;
    public final IdentityProvider instanceIdProvider;
    public final HashMap listeners = new HashMap<>();

    public ClientInitializer(Context context, AppInstance firebaseApp, DeferredProvider authProvider, DeferredProvider appCheckProvider, IdentityProvider instanceIdProvider) {
        this.context = context;
        this.firebaseApp = firebaseApp;
        this.authProvider = authProvider;
        this.appCheckProvider = appCheckProvider;
        this.instanceIdProvider = instanceIdProvider;
        // If checkNotDeleted throws, the constructor stops before this object is added to
        // lifecycleListeners.
        firebaseApp.checkNotDeleted();
        firebaseApp.lifecycleListeners.add(this);
    }
}
