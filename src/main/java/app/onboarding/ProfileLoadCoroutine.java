/*
 * Suspend lambda of arity two that prefills the onboarding view model from the current profile
 * state. If a profile is present and the step is SignUp, it then checks the session. create builds
 * a fresh copy bound to a new completion, and invoke runs that copy's invokeSuspend with Unit. The
 * body has no suspension points, so it completes in one pass.
 */
package app.onboarding;

import app.coroutines.CoroutineScope;

import android.content.Context;

import com.obneren.mimel.core.models.UserProfile;

import app.functions.BinaryAction;
import app.result.ResultHandler;
import app.runtime.MutableState;
import app.runtime.State;
import app.core.Unit;
import app.continuation.Continuation2;
import app.suspend.SuspendLambda;

public final class ProfileLoadCoroutine extends SuspendLambda implements BinaryAction {
   public final OnboardingViewModel viewModel;
   public final Context context;
   public final MutableState profileState;

   public ProfileLoadCoroutine(OnboardingViewModel viewModel, Context context, MutableState profileState, Continuation2 completion) {
      super(2, completion);
      this.viewModel = viewModel;
      this.context = context;
      this.profileState = profileState;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      return new ProfileLoadCoroutine(this.viewModel, this.context, this.profileState, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ProfileLoadCoroutine) this.create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure result.
      ResultHandler.throwOnFailure(result);
      State state = this.profileState;
      UserProfile profile = (UserProfile) state.getValue();
      OnboardingViewModel viewModel = this.viewModel;
      Context context = this.context;
      // prefill is called even when the profile is null.
      viewModel.prefill(profile, context);

      // The state is read again rather than reusing the profile local, so a value set during
      // prefill is the one checked.
      if ((UserProfile) state.getValue() != null && viewModel.getStep() == OnboardingStep.SignUp) {
         viewModel.checkSession(context);
      }

      return Unit.INSTANCE;
   }
}
