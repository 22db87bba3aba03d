/*
 * A zero-argument callback bound to one h0.W_2 state, with variant choosing a single action.
 * Variants 0 to 2 read the state as a function and build or produce an object from it. Every other
 * variant either writes a fixed value into the state (TRUE, FALSE, a CharacterGender or a
 * CharacterRole) or calls StoryCharacterEditorKt.setBooleanState with false, and then returns
 * Unit.
 */
package app.scene;

import app.story3.StoryCharacterEditorKt;
import com.obneren.mimel.core.models.enums.CharacterGender;
import com.obneren.mimel.core.models.enums.CharacterRole;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class StateSetterLambda implements Function0 {

    public final int variant;
    /**
     * For variants 0 to 2 the state must hold a function; for the others, its value type must
     * match what that variant writes.
     */
    public final h0.W_2 state;

    public StateSetterLambda(int variant, h0.W_2 state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The state must hold a Function1. It is read on each call, so a later change to
                // the state is picked up by the next ItemSpec.
                return new ItemSpec((Function1) this.state.getValue());
            case 1:
                return new H.g_2((Function1) this.state.getValue());
            case 2:
                // The state holds a Function0, which is invoked now, and its result is cast to
                // I.B. A result of another type throws ClassCastException.
                return (I.B) ((Function0) this.state.getValue()).invoke();
            case 3:
                // Variants 3, 11, 12, 13, 21 and 28 store TRUE. The FALSE branches are 4, 5, 7 to
                // 10, 19, 22 to 27, and every other value through default.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                // Variants 6 and 20 go through setBooleanState instead of writing the state
                // directly.
                StoryCharacterEditorKt.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                List list = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                List list2 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                List list3 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                List list4 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                List list5 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                List list6 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 14:
                List list7 = StoryCharacterEditorKt.labelResIds;
                // Variants 14 to 16 store Male, Female and Other, so this state holds a
                // CharacterGender rather than a Boolean.
                this.state.setValue(CharacterGender.Male);
                return Unit.INSTANCE;
            case 15:
                List list8 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(CharacterGender.Female);
                return Unit.INSTANCE;
            case 16:
                List list9 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(CharacterGender.Other);
                return Unit.INSTANCE;
            case 17:
                List list10 = StoryCharacterEditorKt.labelResIds;
                // Variants 17 and 18 store a CharacterRole, either Romanceable or Supporting.
                this.state.setValue(CharacterRole.Romanceable);
                return Unit.INSTANCE;
            case 18:
                List list11 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(CharacterRole.Supporting);
                return Unit.INSTANCE;
            case 19:
                List list12 = StoryCharacterEditorKt.labelResIds;
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 20:
                StoryCharacterEditorKt.setBooleanState(this.state, false);
                return Unit.INSTANCE;
            case 21:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 22:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 23:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 24:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 25:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 26:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 27:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 28:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Any variant above 28 or below 0 ends up here and stores FALSE.
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
