/*
 * One click handler class with two behaviours, selected by the mode that each constructor fixes.
 * Mode 0 validates two text states and either launches CharacterPhotoLoader or stores a TextValue
 * error. Mode 1 gathers profile values and either launches SaveProfileCoroutine when image bytes
 * are present, or calls updateProfile directly and then onDone. rawValue, displayName, bio and
 * photo are typed Object because each constructor stores different types in them, and invoke casts
 * them back according to mode.
 */
package app.story3;

import android.content.Context;

import app.age.AgeVerification;
import app.profile.ProfileViewModel;
import app.profile.SaveProfileCoroutine;

import com.obneren.mimel.core.models.GenreCatalog;
import com.obneren.mimel.core.models.RomanticPreference;
import com.obneren.mimel.core.models.UserGender;
import com.obneren.mimel.core.models.UserProfile;

import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileSaveAction implements Function0 {
   public final int mode;
   public final CoroutineScope scope;
   public final h0.W_2 savingState;
   public final h0.W_2 nameState;
   public final h0.W_2 genderState;
   public final h0.W_2 roleState;
   public final h0.W_2 bioState;
   public final h0.W_2 imageState;
   public final h0.W_2 detailState;
   public final h0.W_2 labelState;
   public final h0.W_2 photoState;
   public final h0.W_2 ageState;
   /**
    * In mode 0 rawValue, displayName and bio hold Strings and photo holds an h0.W_2. In mode 1
    * photo is the UserProfile, displayName the Context, rawValue the ProfileViewModel and bio the
    * onDone callback.
    */
   public final Object rawValue;
   public final Object displayName;
   public final Object bio;
   public final Object photo;

   /**
    * The photo state comes before the three strings here; displayName, rawValue and bio receive
    * the strings in that order.
    */
   public ProfileSaveAction(CoroutineScope scope, h0.W_2 savingState, h0.W_2 nameState, h0.W_2 genderState, h0.W_2 roleState, h0.W_2 bioState, h0.W_2 imageState, h0.W_2 detailState, h0.W_2 labelState, h0.W_2 photoState, h0.W_2 ageState, h0.W_2 photo, String displayName, String rawValue, String bio) {
      this.mode = 0;
      this.scope = scope;
      this.savingState = savingState;
      this.displayName = displayName;
      this.nameState = nameState;
      this.genderState = genderState;
      this.roleState = roleState;
      this.bioState = bioState;
      this.imageState = imageState;
      this.detailState = detailState;
      this.labelState = labelState;
      this.photoState = photoState;
      this.ageState = ageState;
      this.rawValue = rawValue;
      this.bio = bio;
      this.photo = photo;
   }

   public ProfileSaveAction(UserProfile profile, Context context, CoroutineScope scope, ProfileViewModel viewModel, Function0 onDone, h0.W_2 savingState, h0.W_2 nameState, h0.W_2 genderState, h0.W_2 roleState, h0.W_2 bioState, h0.W_2 imageState, h0.W_2 detailState, h0.W_2 labelState, h0.W_2 photoState, h0.W_2 ageState) {
      this.mode = 1;
      this.photo = profile;
      this.displayName = context;
      this.scope = scope;
      this.rawValue = viewModel;
      this.bio = onDone;
      this.savingState = savingState;
      this.nameState = nameState;
      this.genderState = genderState;
      this.roleState = roleState;
      this.bioState = bioState;
      this.imageState = imageState;
      this.detailState = detailState;
      this.labelState = labelState;
      this.photoState = photoState;
      this.ageState = ageState;
   }

   @Override
   public Object invoke() {
      switch (this.mode) {
         case 0: {
            List labels = StoryCharacterEditorKt.labelResIds;
            // savingState is set to false before the check, whichever branch follows.
            this.savingState.setValue(false);
            // The loader starts only when J8.j_2.p0 returns false for both the nameState text and
            // the genderState text; otherwise roleState receives a TextValue wrapping displayName.
            if (!J8.j_2.p0((String)this.nameState.getValue()) && !J8.j_2.p0((String)this.genderState.getValue())) {
               // roleState is cleared and bioState set to true before the launch, and both states
               // are also handed to the loader.
               this.roleState.setValue((Object)null);
               this.bioState.setValue(true);
               S8.e_2 defaultDispatcher = L8.N_2.a;
               L8.D_2.w(this.scope, S8.d_2.c, new CharacterPhotoLoader(this.nameState, this.genderState, this.imageState, this.detailState, (String)this.rawValue, this.roleState, this.labelState, this.photoState, this.ageState, (h0.W_2)this.photo, (String)this.bio, this.bioState, (Continuation)null), 2);
            } else {
               this.roleState.setValue(new TextValue((String)this.displayName));
            }

            return Unit.INSTANCE;
         }
         default: {
            UserProfile profile = (UserProfile)this.photo;
            Context context = (Context)this.displayName;
            ProfileViewModel viewModel = (ProfileViewModel)this.rawValue;
            Function0 onDone = (Function0)this.bio;
            // With a null profile nothing happens: savingState is unchanged and onDone is not
            // called.
            if (profile != null) {
               this.savingState.setValue(Boolean.TRUE);
               // nameState holds a Set; it goes through p8.l.g0 as an Iterable, and the result is
               // normalised with the context.
               List<String> favorites = GenreCatalog.INSTANCE.normalizeFavorites(context, p8.l.g0((Iterable)(Set)this.nameState.getValue()));
               Integer age = (Integer)this.genderState.getValue();
               // A stored age decides both values: age 25 gives AgeVerification.isAdult(25) and
               // the current time as the date. A null age falls back to the boolean in roleState
               // and the Date in bioState.
               boolean adult = age != null ? AgeVerification.isAdult(age.intValue()) : ((Boolean)this.roleState.getValue()).booleanValue();
               Date date = age != null ? new Date() : (Date)this.bioState.getValue();
               byte[] imageBytes = (byte[])this.imageState.getValue();
               // On the image path savingState and onDone go to SaveProfileCoroutine, so this
               // method neither resets savingState nor calls onDone there; the direct path below
               // does both itself.
               if (imageBytes != null) {
                  L8.D_2.w(this.scope, null, new SaveProfileCoroutine(viewModel, favorites, adult, date, age, onDone, imageBytes, this.detailState, this.labelState, this.photoState, this.ageState, this.savingState, null), 3);
               } else {
                  h0.a1_2 preferenceState = this.ageState;
                  String name = J8.j_2.H0((String)this.labelState.getValue()).toString();
                  String detail = (String)this.detailState.getValue();
                  UserGender gender = (UserGender)this.photoState.getValue();
                  // Unspecified gender and preference are turned into null, so updateProfile
                  // receives null rather than their raw values.
                  if (gender == UserGender.Unspecified) {
                     gender = null;
                  }

                  String genderValue = gender != null ? gender.getRawValue() : null;
                  RomanticPreference preference = (RomanticPreference)preferenceState.getValue();
                  if (preference == RomanticPreference.Unspecified) {
                     preference = null;
                  }

                  viewModel.updateProfile(name, detail, genderValue, preference != null ? preference.getRawValue() : null, favorites, adult, date, age);
                  // savingState is cleared before onDone runs, so the callback already sees it as
                  // false.
                  this.savingState.setValue(Boolean.FALSE);
                  onDone.invoke();
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
