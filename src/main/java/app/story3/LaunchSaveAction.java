/*
 * A click handler that sets flagState to false and loadState to true, then launches
 * EditFormUpdater in the given scope. Both states change synchronously before the launch, so they
 * are already updated when invoke returns, before any of the updater runs.
 */
package app.story3;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class LaunchSaveAction implements Function0 {
   public final DreamStoryViewModel viewModel;
   public final CoroutineScope scope;
   public final Context context;
   public final h0.W_2 flagState;
   public final h0.W_2 loadState;
   public final h0.W_2 nameState;
   public final h0.W_2 detailState;
   public final h0.W_2 tagState;
   public final h0.W_2 dataState;
   public final t0.p_2 navigator;

   public LaunchSaveAction(DreamStoryViewModel viewModel, CoroutineScope scope, Context context, h0.W_2 flagState, h0.W_2 loadState, h0.W_2 nameState, h0.W_2 detailState, h0.W_2 tagState, h0.W_2 dataState, t0.p_2 navigator) {
      this.viewModel = viewModel;
      this.scope = scope;
      this.context = context;
      this.flagState = flagState;
      this.loadState = loadState;
      this.nameState = nameState;
      this.detailState = detailState;
      this.tagState = tagState;
      this.dataState = dataState;
      this.navigator = navigator;
   }

   @Override
   public Object invoke() {
      this.flagState.setValue(false);
      this.loadState.setValue(true);
      // EditFormUpdater receives loadState, nameState, detailState, tagState and dataState,
      // together with the navigator and context; flagState is not passed on.
      L8.D_2.w(this.scope, null, new EditFormUpdater(this.viewModel, this.navigator, this.context, this.nameState, this.loadState, this.detailState, this.tagState, this.dataState, (Continuation)null), 3);
      return Unit.INSTANCE;
   }
}
