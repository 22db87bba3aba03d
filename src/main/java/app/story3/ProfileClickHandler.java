/*
 * Renders UiHelpers.ReviewSection with the current text of textState, the enabled flag and three
 * click handlers. Two StateSetterLambda handlers over expandedState, with codes 24 and 25, are
 * built on the first pass and reused afterwards. The third, a StoryAction with code 1, is rebuilt
 * whenever viewModel or onSearch reports a change.
 */
package app.story3;

import app.hash.ListHasher;
import app.scene.StateSetterLambda;
import app.ui.helpers.UiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProfileClickHandler implements Function2 {
   public final h0.W_2 textState;
   public final DreamStoryViewModel viewModel;
   public final h0.W_2 expandedState;
   public final h0.W_2 resultState;
   public final Function0 onSearch;
   public final boolean enabled;

   public ProfileClickHandler(boolean enabled, DreamStoryViewModel viewModel, Function0 onSearch, h0.W_2 textState, h0.W_2 expandedState, h0.W_2 resultState) {
      this.enabled = enabled;
      this.viewModel = viewModel;
      this.onSearch = onSearch;
      this.textState = textState;
      this.expandedState = expandedState;
      this.resultState = resultState;
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((h0.q_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(h0.q_2 composer, int changed) {
      if ((changed & 3) != 2 || !composer.F()) {
         String text = (String)this.textState.getValue();
         // A null state value becomes "", so ReviewSection never receives null text.
         if (text == null) {
            text = "";
         }

         composer.b0(1992529563);
         Object remembered = composer.Q();
         h0.e_2 empty = h0.l.a;
         Function0 onFirst;
         // There is no change check here: the handler is built only when the stored value is the
         // sentinel, and it is reused on every later pass.
         if (remembered == empty) {
            onFirst = new StateSetterLambda(24, this.expandedState);
            composer.m0(onFirst);
         } else {
            onFirst = (Function0)remembered;
         }

         // The same build-once rule applies to the second handler; the key differs from the one
         // passed to b0 above.
         remembered = ListHasher.rememberKeyed(1992531419, composer, false);
         Function0 onSecond;
         if (remembered == empty) {
            onSecond = new StateSetterLambda(25, this.expandedState);
            composer.m0(onSecond);
         } else {
            onSecond = (Function0)remembered;
         }

         composer.p(false);
         composer.b0(1992533608);
         DreamStoryViewModel viewModel = this.viewModel;
         // Only viewModel and onSearch are checked, so replacing resultState, textState or
         // expandedState alone keeps the earlier StoryAction and its old references.
         boolean inputsChanged = composer.h(viewModel) | composer.f(this.onSearch);
         remembered = composer.Q();
         if (inputsChanged || remembered == empty) {
            remembered = new StoryAction(viewModel, this.onSearch, this.resultState, this.textState, this.expandedState, 1);
            composer.m0(remembered);
         }

         Function0 onConfirm = (Function0)remembered;
         composer.p(false);
         // The int 3456 is passed through unchanged.
         UiHelpers.ReviewSection(text, this.enabled, onFirst, onSecond, onConfirm, composer, 3456);
      } else {
         composer.W();
      }

   }
}
