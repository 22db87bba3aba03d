/*
 * Builds the click handler for the character form button and hands it to e0.G1_2.h together with
 * StoryLambdas.characterButtonContent. The typed invoke passes every form input to the composer
 * and reuses the stored CharacterSaveAction unless one of them reports a change or the stored
 * value is the sentinel h0.l.a. In either of those cases it builds a new action from the same
 * captured states, strings and lists and stores it with m0. The untyped invoke only unboxes the
 * int and delegates to the typed one.
 */
package app.story3;

import com.obneren.mimel.core.models.domain.StoryCharacter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CharacterFormContent implements Function2 {
   /**
    * All fields are set once in the constructor and never reassigned. The change check in invoke
    * covers every field, so a new object in any of them builds a new action.
    */
   public final h0.W_2 nameState;
   public final String nameText;
   public final CoroutineScope scope;
   public final String descriptionText;
   public final String roleText;
   public final List genres;
   public final List tags;
   public final List options;
   public final h0.W_2 ageState;
   public final h0.W_2 genderState;
   public final h0.W_2 roleState;
   public final StoryCharacter character;
   public final h0.W_2 bioState;
   public final h0.W_2 visibilityState;
   public final h0.W_2 startState;
   public final h0.W_2 endState;
   public final h0.W_2 sliderState;
   public final h0.W_2 toggleState;
   public final h0.W_2 dateState;
   public final h0.W_2 imageState;
   public final h0.W_2 tagState;
   public final h0.W_2 genreState;
   public final h0.W_2 errorState;
   public final h0.W_2 pickerState;
   public final String title;
   public final h0.W_2 saveState;
   public final h0.W_2 cancelState;
   public final h0.W_2 loadingState;
   public final h0.W_2 successState;
   public final boolean isEditing;
   public final String note;

   public CharacterFormContent(CoroutineScope scope, StoryCharacter character, h0.W_2 nameState, h0.W_2 ageState, h0.W_2 genderState, h0.W_2 roleState, h0.W_2 bioState, h0.W_2 visibilityState, h0.W_2 startState, h0.W_2 endState, h0.W_2 sliderState, h0.W_2 toggleState, h0.W_2 dateState, h0.W_2 imageState, h0.W_2 tagState, h0.W_2 genreState, h0.W_2 errorState, h0.W_2 pickerState, h0.W_2 saveState, h0.W_2 cancelState, h0.W_2 loadingState, h0.W_2 successState, String nameText, String descriptionText, String roleText, String title, String note, List genres, List tags, List options, boolean isEditing) {
      this.nameState = nameState;
      this.nameText = nameText;
      this.scope = scope;
      this.descriptionText = descriptionText;
      this.roleText = roleText;
      this.genres = genres;
      this.tags = tags;
      this.options = options;
      this.ageState = ageState;
      this.genderState = genderState;
      this.roleState = roleState;
      this.character = character;
      this.bioState = bioState;
      this.visibilityState = visibilityState;
      this.startState = startState;
      this.endState = endState;
      this.sliderState = sliderState;
      this.toggleState = toggleState;
      this.dateState = dateState;
      this.imageState = imageState;
      this.tagState = tagState;
      this.genreState = genreState;
      this.errorState = errorState;
      this.isEditing = isEditing;
      this.pickerState = pickerState;
      this.title = title;
      this.note = note;
      this.saveState = saveState;
      this.cancelState = cancelState;
      this.loadingState = loadingState;
      this.successState = successState;
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      // changed must be a Number, or the cast throws ClassCastException; the result is always
      // Unit.INSTANCE.
      this.invoke((h0.q_2)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(h0.q_2 composer, int changed) {
      // The body runs unless the low two bits of changed equal 2 and composer.F() also returns
      // true. For example, changed = 6 (binary 110) gives 6 & 3 = 2, so F decides; changed = 1
      // gives 1 and always runs the body.
      if ((changed & 3) != 2 || !composer.F()) {
         // The checks that follow are joined with the non-short-circuit | operator, so every f, h
         // and g call runs on each pass even after one has returned true. States and strings go
         // through f, the scope, lists and character through h, and isEditing through g.
         composer.b0(-1087147523);
         // The save action is remembered until one of its inputs changes
         boolean inputsChanged = composer.f(this.nameState) | composer.f(this.nameText) | composer.h(this.scope) | composer.f(this.descriptionText) | composer.f(this.roleText) | composer.h(this.genres) | composer.h(this.tags) | composer.h(this.options) | composer.f(this.ageState) | composer.f(this.genderState) | composer.f(this.roleState) | composer.h(this.character) | composer.f(this.bioState) | composer.f(this.visibilityState) | composer.f(this.startState) | composer.f(this.endState) | composer.f(this.sliderState) | composer.f(this.toggleState) | composer.f(this.dateState) | composer.f(this.imageState) | composer.f(this.tagState) | composer.f(this.genreState) | composer.f(this.errorState) | composer.g(this.isEditing) | composer.f(this.pickerState) | composer.f(this.title) | composer.f(this.note) | composer.f(this.saveState) | composer.f(this.cancelState) | composer.f(this.loadingState) | composer.f(this.successState);
         Object remembered = composer.Q();
         // On the first pass Q returns the sentinel, so an action is built even though no input
         // reported a change.
         if (inputsChanged || remembered == h0.l.a) {
            CharacterSaveAction saveAction = new CharacterSaveAction(this.scope, this.character, this.saveState, this.cancelState, this.loadingState, this.nameState, this.ageState, this.genderState, this.roleState, this.bioState, this.visibilityState, this.startState, this.endState, this.sliderState, this.toggleState, this.dateState, this.imageState, this.tagState, this.genreState, this.errorState, this.successState, this.pickerState, this.nameText, this.descriptionText, this.roleText, this.title, this.note, this.genres, this.tags, this.options, this.isEditing);
            composer.m0(saveAction);
            remembered = saveAction;
         }

         Function0 onClick = (Function0)remembered;
         // p(false) follows the b0 call above, before the button is emitted; keep the two paired
         // when adding steps between them.
         composer.p(false);
         // The button content is the fixed StoryLambdas.characterButtonContent, so only the click
         // action depends on this object's fields.
         e0.G1_2.h(onClick, null, false, null, null, null, StoryLambdas.characterButtonContent, composer, 805306368, 510);
      } else {
         // Taken only when the low bits equal 2 and F returns true; nothing is built or emitted.
         composer.W();
      }

   }
}
