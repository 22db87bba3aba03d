/*
 * Single OnSuccessListener that passes a successful task result to one of several handler types,
 * chosen by the kind number supplied with the target.
 */
package app.story2;

import androidx.credentials.playservices.HiddenActivity;

import app.credentials.CredentialCallback;
import app.story.CallbackLambda;
import app.story.SwitchLambda;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SuccessDispatcher implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public SuccessDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // kind decides how target is cast; a kind that does not match the target's real type fails
        // with ClassCastException when the success arrives, not at construction.
        switch (kind) {
            case 0:
                ((CallbackLambda) target).invoke(obj);
                return;
            case 1:
                ((SwitchLambda) target).invoke(obj);
                return;
            case 2:
                ((UserLoadHandler) target).invoke(obj);
                return;
            // Kinds 2 and 3 both hand the result to a UserLoadHandler, just as kinds 1 and 6 both
            // go to a SwitchLambda.
            case 3:
                ((UserLoadHandler) target).invoke(obj);
                return;
            case 4:
                ((UserFetcher) target).invoke(obj);
                return;
            case 5:
                ((TaskResultLambda) target).invoke(obj);
                return;
            case 6:
                ((SwitchLambda) target).invoke(obj);
                return;
            // Kinds 7 through 10 all pass the result to a CredentialCallback in the same way.
            case 7: {
                CredentialCallback callback = (CredentialCallback) target;
                int hiddenActivityValue = HiddenActivity.c;
                callback.invoke(obj);
                return;
            }
            case 8: {
                CredentialCallback callback = (CredentialCallback) target;
                int hiddenActivityValue = HiddenActivity.c;
                callback.invoke(obj);
                return;
            }
            case 9: {
                CredentialCallback callback = (CredentialCallback) target;
                int hiddenActivityValue = HiddenActivity.c;
                callback.invoke(obj);
                return;
            }
            case 10: {
                CredentialCallback callback = (CredentialCallback) target;
                int hiddenActivityValue = HiddenActivity.c;
                callback.invoke(obj);
                return;
            }
            // Any kind outside 0 to 10, such as 11 or -1, completes the TaskCompletionSource with
            // the result; calling setResult on a source that is already complete throws
            // IllegalStateException.
            default:
                ((TaskCompletionSource) target).setResult(obj);
                return;
        }
    }
}
