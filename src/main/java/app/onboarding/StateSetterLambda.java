/*
 * A no-argument callback whose kind picks one action on a single MutableState. Most kinds set the
 * state to true, false or null. Kinds 14 and 18 route false through StoryComposeUtils.setState,
 * and kind 19 first resets review-prompt data. Kinds 24 and 25 return the state's current
 * ComposeLambda instead of Unit.
 */
package app.onboarding;

import app.functions.Function0;
import app.document.FirestoreDocumentRef;
import app.document.SetOptions;
import app.story.compose.StoryComposeUtils;
import app.story2.ReviewPromptManager;
import app.story2.UserSession;
import compose.lambda.ComposeLambda;
import app.check.Preconditions;
import app.errors.UnreachableStageException;
import app.runtime.MutableState;
import app.core.MapEntry;
import app.core.Unit;
import app.collections.MapUtils;

import android.content.SharedPreferences;

import java.util.Map;

public final class StateSetterLambda implements Function0 {
   public final int kind;
   public final MutableState state;

   public StateSetterLambda(int kind, MutableState state) {
      this.kind = kind;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      MutableState state = this.state;
      // True is set for kinds 0, 4, 20 and 21 and by the default branch, which covers any kind
      // above 28 or below 0; null is set for kinds 5 and 6.
      switch (kind) {
         case 0:
            state.setValue(Boolean.TRUE);
            break;
         case 1:
            state.setValue(Boolean.FALSE);
            break;
         case 2:
            state.setValue(Boolean.FALSE);
            break;
         case 3:
            state.setValue(Boolean.FALSE);
            break;
         case 4:
            state.setValue(Boolean.TRUE);
            break;
         case 5:
            state.setValue(null);
            break;
         case 6:
            state.setValue(null);
            break;
         case 7:
            state.setValue(Boolean.FALSE);
            break;
         case 8:
            state.setValue(Boolean.FALSE);
            break;
         case 9:
            state.setValue(Boolean.FALSE);
            break;
         case 10:
            state.setValue(Boolean.FALSE);
            break;
         case 11:
            state.setValue(Boolean.FALSE);
            break;
         case 12:
            state.setValue(Boolean.FALSE);
            break;
         case 13:
            state.setValue(Boolean.FALSE);
            break;
         case 14:
            StoryComposeUtils.setState(state, false);
            break;
         case 15:
            state.setValue(Boolean.FALSE);
            break;
         case 16:
            state.setValue(Boolean.FALSE);
            break;
         case 17:
            state.setValue(Boolean.FALSE);
            break;
         case 18:
            StoryComposeUtils.setState(state, false);
            break;
         case 19:
            // Reset the review prompt chat milestone for the signed-in user.
            synchronized (ReviewPromptManager.instance) {
               SharedPreferences prefs = ReviewPromptManager.prefs;
               // With no preferences or no signed-in uid, nothing is reset, yet the state is still
               // set to false below.
               if (prefs != null) {
                  String uid = UserSession.getUid();
                  if (uid != null) {
                     // The same count of 7 is stored locally here and sent to the user's settings
                     // document below.
                     ReviewPromptManager.chatCount = 7;
                     ReviewPromptManager.lastUid = uid;
                     prefs.edit().putBoolean("review_prompt_shown_chat_milestone", false).apply();
                     ReviewPromptManager.promptState.emit(null);
                     FirestoreDocumentRef settingsRef = ReviewPromptManager.userSettingsRef(uid);
                     Integer chatCount = 7;
                     Map map = MapUtils.mapOf(new MapEntry("reviewPromptChatCount", chatCount));
                     // Writes a single-entry map with the MERGE option instead of replacing the
                     // document.
                     settingsRef.set(map, SetOptions.MERGE);
                  }
               }
            }

            state.setValue(Boolean.FALSE);
            break;
         case 20:
            state.setValue(Boolean.TRUE);
            break;
         case 21:
            state.setValue(Boolean.TRUE);
            break;
         case 22:
            state.setValue(Boolean.FALSE);
            break;
         case 23:
            state.setValue(Boolean.FALSE);
            break;
         case 24: {
            // Returns the held lambda itself instead of Unit; a null value calls
            // Preconditions.fail and, should that return, throws UnreachableStageException.
            ComposeLambda value = (ComposeLambda) state.getValue();
            if (value == null) {
               Preconditions.fail("Required value was null.");
               throw new UnreachableStageException();
            }

            return value;
         }
         case 25: {
            ComposeLambda value = (ComposeLambda) state.getValue();
            if (value == null) {
               Preconditions.fail("Required value was null.");
               throw new UnreachableStageException();
            }

            return value;
         }
         case 26:
            state.setValue(Boolean.FALSE);
            break;
         case 27:
            state.setValue(Boolean.FALSE);
            break;
         case 28:
            state.setValue(Boolean.FALSE);
            break;
         default:
            state.setValue(Boolean.TRUE);
      }

      // Every kind except 24 and 25 reaches this line, so callers get Unit.
      return Unit.INSTANCE;
   }
}
