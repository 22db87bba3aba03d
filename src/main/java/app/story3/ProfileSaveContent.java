/*
 * Emits the profile save button through e0.G1_2.h with StoryLambdas.profileButtonContent. Its
 * click handler is a mode-0 ProfileSaveAction, remembered until one of its checked inputs changes
 * or the stored value is the sentinel h0.l.a. Then a new action is built from the captured states
 * and strings and stored with m0.
 */
package app.story3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileSaveContent implements Function2 {
   public final CoroutineScope scope;
   public final String userName;
   public final h0.W_2 nameState;
   public final h0.W_2 requiredTextState;
   public final h0.W_2 imageState;
   public final h0.W_2 detailState;
   public final h0.W_2 sliderState;
   public final String bio;
   public final h0.W_2 tagState;
   public final h0.W_2 flagState;
   public final String photo;
   public final h0.W_2 dateState;
   public final h0.W_2 yearState;
   public final h0.W_2 countState;
   public final h0.W_2 sourceState;

   public ProfileSaveContent(CoroutineScope scope, h0.W_2 nameState, h0.W_2 requiredTextState, h0.W_2 imageState, h0.W_2 detailState, h0.W_2 sliderState, h0.W_2 tagState, h0.W_2 flagState, h0.W_2 dateState, h0.W_2 yearState, h0.W_2 countState, h0.W_2 sourceState, String userName, String bio, String photo) {
      this.nameState = nameState;
      this.requiredTextState = requiredTextState;
      this.userName = userName;
      this.scope = scope;
      this.imageState = imageState;
      this.detailState = detailState;
      this.bio = bio;
      this.photo = photo;
      this.sliderState = sliderState;
      this.tagState = tagState;
      this.flagState = flagState;
      this.dateState = dateState;
      this.yearState = yearState;
      this.countState = countState;
      this.sourceState = sourceState;
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.invoke((h0.q_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(h0.q_2 composer, int changed) {
      if ((changed & 3) != 2 || !composer.F()) {
         // Only nameState, requiredTextState, userName, scope, imageState, detailState, bio and
         // photo are checked. Replacing sliderState, tagState, flagState, dateState, yearState,
         // countState or sourceState alone keeps the earlier action with its old references.
         composer.b0(-1087114315);
         // The save action is remembered until one of its inputs changes
         boolean inputsChanged = composer.f(this.nameState) | composer.f(this.requiredTextState) | composer.f(this.userName) | composer.h(this.scope) | composer.f(this.imageState) | composer.f(this.detailState) | composer.f(this.bio) | composer.f(this.photo);
         Object remembered = composer.Q();
         if (inputsChanged || remembered == h0.l.a) {
            // The arguments are remapped: sliderState becomes savingState, requiredTextState
            // genderState, tagState roleState, flagState bioState, dateState labelState, yearState
            // photoState, countState ageState and sourceState the photo state. userName becomes
            // the error text, while the bio and photo strings go to rawValue and bio.
            ProfileSaveAction saveAction = new ProfileSaveAction(this.scope, this.sliderState, this.nameState, this.requiredTextState, this.tagState, this.flagState, this.imageState, this.detailState, this.dateState, this.yearState, this.countState, this.sourceState, this.userName, this.bio, this.photo);
            composer.m0(saveAction);
            remembered = saveAction;
         }

         Function0 onClick = (Function0)remembered;
         // p(false) follows the b0 call above, before the button is emitted.
         composer.p(false);
         e0.G1_2.h(onClick, null, false, null, null, null, StoryLambdas.profileButtonContent, composer, 805306368, 510);
      } else {
         composer.W();
      }

   }
}
