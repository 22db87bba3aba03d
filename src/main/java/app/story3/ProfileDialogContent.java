/*
 * Emits a button through e0.G1_2.h with StoryApi.content, whose click handler is a
 * LaunchSaveAction. The action is rebuilt only when scope, viewModel, nameState or context reports
 * a change, or when the stored value is the sentinel h0.l.a. Otherwise the stored action is
 * reused, including the references it captured earlier.
 */
package app.story3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileDialogContent implements Function2 {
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

   /**
    * nameState comes before flagState and loadState here; the constructor call below reorders them
    * into LaunchSaveAction's parameter order.
    */
   public ProfileDialogContent(DreamStoryViewModel viewModel, CoroutineScope scope, Context context, h0.W_2 nameState, h0.W_2 flagState, h0.W_2 loadState, h0.W_2 detailState, h0.W_2 tagState, h0.W_2 dataState, t0.p_2 navigator) {
      this.scope = scope;
      this.viewModel = viewModel;
      this.nameState = nameState;
      this.context = context;
      this.flagState = flagState;
      this.loadState = loadState;
      this.navigator = navigator;
      this.detailState = detailState;
      this.tagState = tagState;
      this.dataState = dataState;
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((h0.q_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(h0.q_2 composer, int changed) {
      if ((changed & 3) != 2 || !composer.F()) {
         composer.b0(1992457737);
         // flagState, loadState, detailState, tagState, dataState and navigator are not checked,
         // so a change in only those keeps the old action. |= does not short-circuit, so every
         // check runs on each pass.
         boolean inputsChanged = composer.h(this.scope);
         DreamStoryViewModel viewModel = this.viewModel;
         inputsChanged |= composer.h(viewModel);
         inputsChanged |= composer.f(this.nameState);
         inputsChanged |= composer.h(this.context);
         Object remembered = composer.Q();
         h0.e_2 empty = h0.l.a;
         Object action = remembered;
         if (inputsChanged || remembered == empty) {
            action = new LaunchSaveAction(viewModel, this.scope, this.context, this.flagState, this.loadState, this.nameState, this.detailState, this.tagState, this.dataState, this.navigator);
            composer.m0(action);
         }

         Function0 onClick = (Function0)action;
         // p(false) follows the b0 call above, before the button is emitted.
         composer.p(false);
         e0.G1_2.h(onClick, null, false, null, null, null, StoryApi.content, composer, 805306368, 510);
      } else {
         composer.W();
      }

   }
}
