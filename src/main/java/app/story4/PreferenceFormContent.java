/*
 * Selects one of two screen composables and passes stored arguments to it, choosing by kind. Kinds
 * 0 and 1 both call DreamStoryScreen with strings, callbacks and a view model. Kind 2, which only
 * the first constructor sets, calls GenderPreferenceScreen. The fields are typed Object and are
 * cast on each call, so every constructor must store the types its kind's branch expects.
 */
package app.story4;

import app.onboarding.PreferenceScreens;
import com.obneren.mimel.core.models.RomanticPreference;
import com.obneren.mimel.core.models.UserGender;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PreferenceFormContent implements Function2 {
    public final int kind;
    /**
     * Holds a UserGender for kind 2 and a String for kinds 0 and 1; the next two fields vary by
     * kind in the same way.
     */
    public final Object gender;
    public final Object romanticPreference;
    public final Object age;
    public final Function0 onSubmit;
    public final Function onNext;
    public final Object onBack;

    /**
     * Always sets kind 2, with age as the selected Integer and onNext and onBack as Function1
     * callbacks.
     */
    public PreferenceFormContent(UserGender gender, RomanticPreference romanticPreference, Integer age,
            Function0 onSubmit, Function1 onNext, Function1 onBack, int flags) {
        this.kind = 2;
        this.gender = gender;
        this.romanticPreference = romanticPreference;
        this.age = age;
        this.onSubmit = onSubmit;
        this.onNext = onNext;
        this.onBack = onBack;
    }

    /**
     * The argument order differs from the field order. The fourth argument is stored in age as a
     * Function0, and the view model is stored in onBack, so the branches for kinds 0 and 1 read
     * them from those fields.
     */
    public PreferenceFormContent(String gender, String romanticPreference, Function0 onSubmit, Function0 age,
            Function0 onNext, StoryChatViewModel onBack, int flags, int kind) {
        this.kind = kind;
        this.gender = gender;
        this.romanticPreference = romanticPreference;
        this.onSubmit = onSubmit;
        this.age = age;
        this.onNext = onNext;
        this.onBack = onBack;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any value other than 0 or 1 takes the GenderPreferenceScreen branch, and its casts throw
        // if a field holds a string or a view model.
        switch (this.kind) {
            case 0:
                {
                    String s = (String) gender;
                    String s2 = (String) romanticPreference;
                    Function0 function0 = (Function0) age;
                    Function0 function2 = (Function0) onNext;
                    StoryChatViewModel storyChatViewModel = (StoryChatViewModel) onBack;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    // The changed value passed on is always H(1), whatever flags or changed value
                    // were supplied.
                    int updatedFlags = h0.r_2.H(1);
                    StoryChatScreens.DreamStoryScreen(s, s2, onSubmit, function0, function2, storyChatViewModel,
                            composerImpl, updatedFlags);
                    break;
                }
            case 1:
                {
                    String s = (String) gender;
                    String s2 = (String) romanticPreference;
                    Function0 function0 = (Function0) age;
                    Function0 function2 = (Function0) onNext;
                    StoryChatViewModel storyChatViewModel = (StoryChatViewModel) onBack;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    int updatedFlags = h0.r_2.H(1);
                    StoryChatScreens.DreamStoryScreen(s, s2, onSubmit, function0, function2, storyChatViewModel,
                            composerImpl, updatedFlags);
                    break;
                }
            default:
                {
                    UserGender userGender = (UserGender) gender;
                    // The local shadows the field of the same name, so the field is read through
                    // this.
                    RomanticPreference romanticPreference = (RomanticPreference) this.romanticPreference;
                    Integer selectedAge = (Integer) age;
                    Function1 function4 = (Function1) onNext;
                    Function1 function5 = (Function1) onBack;
                    h0.q_2 composerImpl = (h0.q_2) composer;
                    ((Integer) changed).getClass();
                    int updatedChangedFlags = h0.r_2.H(1);
                    PreferenceScreens.GenderPreferenceScreen(userGender, romanticPreference, selectedAge, onSubmit,
                            function4, function5, composerImpl, updatedChangedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
