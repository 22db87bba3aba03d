/*
 * Handles a SignInResult by loading the signed-in user's profile through UserSession, or, when the
 * result has no user id, by stopping the view model's loading state and showing an error. Every
 * kind value takes the same path.
 */
package app.story2;

import app.auth.AuthUser;
import app.auth.SignInResult;
import app.functions.UnaryFunction;
import app.lang.FailureResult;
import app.lang.ResultUtils;
import app.lang.UnitResult;
import app.login.AuthState;
import app.auth.AuthViewModel;
import app.results.ResultHandler;
import app.story.LambdaAdapter;

public final class UserLoadHandler implements UnaryFunction {
    public final int kind;
    public final AuthViewModel viewModel;

    public UserLoadHandler(AuthViewModel authViewModel, int kind) {
        this.kind = kind;
        this.viewModel = authViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        UnitResult unit = UnitResult.VALUE;
        AuthViewModel viewModel = this.viewModel;
        String localizedMessage = null;
        // The argument must be a SignInResult; any other type throws ClassCastException.
        SignInResult signInResult = (SignInResult) obj;
        switch (kind) {
            case 0: {
                AuthUser user = signInResult.user;
                String strA;
                // A missing user and a user whose info holds no uid both leave the id null.
                if (user != null) {
                    strA = user.info.uid;
                } else {
                    strA = null;
                }
                if (strA == null) {
                    // The failure only wraps an IllegalStateException, so the error text shown is
                    // normally "Missing user id"; null is used if errorOf gives no throwable.
                    FailureResult failureResult = ResultHandler.failure(new IllegalStateException("Missing user id"));
                    AuthState state = viewModel.state;
                    state.loading.setValue(Boolean.FALSE);
                    Throwable error = ResultUtils.errorOf(failureResult);
                    state.setError(error != null ? error.getLocalizedMessage() : localizedMessage);
                } else {
                    UserSession userSession = UserSession.instance;
                    // fetchUser is called with false and given a LambdaAdapter of kind 14 built
                    // from the uid and the view model.
                    UserSession.fetchUser(strA, false, new LambdaAdapter(14, strA, viewModel));
                }
                return unit;
            }
            // Does the same as kind 0, so every kind other than 0 behaves identically.
            default: {
                AuthUser user2 = signInResult.user;
                String strA2;
                if (user2 != null) {
                    strA2 = user2.info.uid;
                } else {
                    strA2 = null;
                }
                if (strA2 == null) {
                    FailureResult failureResult2 = ResultHandler.failure(new IllegalStateException("Missing user id"));
                    AuthState state2 = viewModel.state;
                    state2.loading.setValue(Boolean.FALSE);
                    Throwable error2 = ResultUtils.errorOf(failureResult2);
                    state2.setError(error2 != null ? error2.getLocalizedMessage() : localizedMessage);
                } else {
                    UserSession userSession2 = UserSession.instance;
                    UserSession.fetchUser(strA2, false, new LambdaAdapter(14, strA2, viewModel));
                }
                // Returns UnitResult.VALUE on both outcomes, because failures are reported through
                // the view model instead.
                return unit;
            }
        }
    }
}
