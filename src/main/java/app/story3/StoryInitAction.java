/*
 * Holds two click actions for a story-character form in one class, chosen by variant: the first
 * constructor sets 0, the second sets 1, and invoke switches on it. Several fields are shared
 * slots whose type depends on the variant, so invoke casts each slot back to the type its
 * constructor stored. Variant 0 closes the dialog, marks progress and launches StoryStartCoroutine
 * on scope. Variant 1 either reopens the dialog or closes it and launches StoryCharacterSaver,
 * depending on confirmed.
 */
package app.story3;

import com.obneren.mimel.core.models.domain.StoryCharacter;

import java.util.List;

public final class StoryInitAction implements B8.a_2 {
    /**
     * 0 from the first constructor, 1 from the second; any value other than 0 takes the default
     * branch of invoke.
     */
    public final int variant;
    public final h0.W_2 dialogState;
    public final String defaultName;
    public final L8.B scope;
    public final h0.W_2 resultState;
    public final h0.W_2 progressState;
    public final h0.W_2 nameState;
    public final String text;
    /**
     * Holds secondText for variant 0 and a B8.c_2 setter for variant 1.
     */
    public final Object textOrSetter;
    /**
     * Holds a List for variant 0 and an extra h0.W_2 for variant 1; the next two slots follow the
     * same split.
     */
    public final Object firstListOrState;
    public final Object secondListOrState;
    public final Object thirdListOrState;
    public final StoryCharacter character;
    public final boolean confirmed;
    /**
     * Holds thirdText for variant 0 and a B8.a_2 action for variant 1.
     */
    public final Object textOrAction;
    public final h0.W_2 formState1;
    public final h0.W_2 formState2;
    public final h0.W_2 formState3;
    public final h0.W_2 formState4;
    public final h0.W_2 formState5;
    public final h0.W_2 formState6;
    public final h0.W_2 formState7;
    public final h0.W_2 formState8;
    public final h0.W_2 formState9;
    public final h0.W_2 formState10;
    public final h0.W_2 formState11;
    public final h0.W_2 formState12;
    public final h0.W_2 formState13;
    public final h0.W_2 formState14;
    public final h0.W_2 formState15;
    public final h0.W_2 formState16;
    /**
     * Holds fourthText for variant 0 and the first extra state holder for variant 1.
     */
    public final Object textOrState;

    /**
     * Variant 0 constructor; secondText, thirdText and fourthText go into the shared slots rather
     * than into named fields.
     */
    public StoryInitAction(L8.B scope, StoryCharacter character, h0.W_2 dialogState, h0.W_2 resultState,
            h0.W_2 progressState, h0.W_2 nameState, h0.W_2 formState1, h0.W_2 formState2, h0.W_2 formState3,
            h0.W_2 formState4, h0.W_2 formState5, h0.W_2 formState6, h0.W_2 formState7, h0.W_2 formState8,
            h0.W_2 formState9, h0.W_2 formState10, h0.W_2 formState11, h0.W_2 formState12, h0.W_2 formState13,
            h0.W_2 formState14, h0.W_2 formState15, h0.W_2 formState16, String defaultName, String text,
            String secondText, String thirdText, String fourthText, List firstList, List secondList,
            List thirdList, boolean confirmed) {
        variant = 0;
        this.dialogState = dialogState;
        this.defaultName = defaultName;
        this.scope = scope;
        this.resultState = resultState;
        this.progressState = progressState;
        this.nameState = nameState;
        this.text = text;
        textOrSetter = secondText;
        firstListOrState = firstList;
        secondListOrState = secondList;
        thirdListOrState = thirdList;
        this.character = character;
        this.confirmed = confirmed;
        textOrAction = thirdText;
        this.formState1 = formState1;
        this.formState2 = formState2;
        this.formState3 = formState3;
        this.formState4 = formState4;
        this.formState5 = formState5;
        this.formState6 = formState6;
        this.formState7 = formState7;
        this.formState8 = formState8;
        this.formState9 = formState9;
        this.formState10 = formState10;
        this.formState11 = formState11;
        this.formState12 = formState12;
        this.formState13 = formState13;
        this.formState14 = formState14;
        this.formState15 = formState15;
        this.formState16 = formState16;
        textOrState = fourthText;
    }

    /**
     * Variant 1 constructor; setter, action and the four extra holders are packed into the shared
     * slots, which invoke unpacks from the same positions.
     */
    public StoryInitAction(boolean confirmed, L8.B scope, h0.W_2 dialogState, h0.W_2 resultState,
            h0.W_2 progressState, StoryCharacter character, String defaultName, B8.c_2 setter, B8.a_2 action,
            h0.W_2 nameState, h0.W_2 formState1, h0.W_2 formState2, h0.W_2 formState3, h0.W_2 formState4,
            h0.W_2 formState5, h0.W_2 formState6, h0.W_2 formState7, h0.W_2 formState8, String text,
            h0.W_2 formState9, h0.W_2 formState10, h0.W_2 formState11, h0.W_2 formState12, h0.W_2 formState13,
            h0.W_2 formState14, h0.W_2 formState15, h0.W_2 formState16, h0.W_2 firstExtraState,
            h0.W_2 secondExtraState, h0.W_2 thirdExtraState, h0.W_2 fourthExtraState) {
        variant = 1;
        this.confirmed = confirmed;
        this.scope = scope;
        this.dialogState = dialogState;
        this.resultState = resultState;
        this.progressState = progressState;
        this.character = character;
        this.defaultName = defaultName;
        textOrSetter = setter;
        textOrAction = action;
        this.nameState = nameState;
        this.formState1 = formState1;
        this.formState2 = formState2;
        this.formState3 = formState3;
        this.formState4 = formState4;
        this.formState5 = formState5;
        this.formState6 = formState6;
        this.formState7 = formState7;
        this.formState8 = formState8;
        this.text = text;
        this.formState9 = formState9;
        this.formState10 = formState10;
        this.formState11 = formState11;
        this.formState12 = formState12;
        this.formState13 = formState13;
        this.formState14 = formState14;
        this.formState15 = formState15;
        this.formState16 = formState16;
        textOrState = firstExtraState;
        firstListOrState = secondExtraState;
        secondListOrState = thirdExtraState;
        thirdListOrState = fourthExtraState;
    }

    @Override
    public final Object invoke() {
        // Every slot is copied into a local before the switch, so each branch only casts.
        int variant = this.variant;
        o8.o_2 unit = o8.o_2.a;
        Object thirdSlot = thirdListOrState;
        Object secondSlot = secondListOrState;
        Object firstSlot = firstListOrState;
        Object stateSlot = textOrState;
        Object actionSlot = textOrAction;
        Object setterSlot = textOrSetter;
        h0.W_2 dialog = dialogState;
        L8.B scope = this.scope;
        switch (variant) {
            case 0:
                {
                    String secondText = (String) setterSlot;
                    List firstList = (List) firstSlot;
                    List secondList = (List) secondSlot;
                    List thirdList = (List) thirdSlot;
                    String thirdText = (String) actionSlot;
                    String fourthText = (String) stateSlot;
                    List items = StoryEditorKt.items;
                    // The dialog is set false, the result cleared and progress set true before the
                    // launch, so these values are in place whatever the coroutine does afterwards.
                    dialog.setValue(Boolean.FALSE);
                    h0.W_2 result = resultState;
                    result.setValue(null);
                    Boolean inProgress = Boolean.TRUE;
                    h0.W_2 progress = progressState;
                    progress.setValue(inProgress);
                    h0.W_2 name = nameState;
                    // nameState is read twice, once for the test and once for the value, and both
                    // reads see the holder's contents at click time.
                    boolean blank = J8.j_2.p0((String) name.getValue());
                    String defaultName = this.defaultName;
                    // A blank name falls back to the default one
                    String resolvedName = blank ? defaultName : (String) name.getValue();
                    S8.e_2 mainDispatcher = L8.N_2.a;
                    // Launched on scope with S8.d_2.c and 2; the coroutine gets both resolvedName
                    // and defaultName, the name holder, all sixteen form holders, the texts, the
                    // lists, the character, confirmed, and the result and progress holders.
                    L8.D_2.w(scope, S8.d_2.c,
                            new StoryStartCoroutine(resolvedName, text, secondText, firstList, secondList, thirdList,
                            defaultName, character, this.confirmed, thirdText, name, formState1, formState2,
                            formState3, formState4, formState5, formState6, formState7, formState8, formState9,
                            formState10, formState11, formState12, formState13, formState14, formState15,
                            formState16, fourthText, result, progress, null), 2);
                    return unit;
                }
            default:
                {
                    // Casts follow the second constructor's packing: setter, action, then the four
                    // extra holders from textOrState, firstListOrState, secondListOrState and
                    // thirdListOrState.
                    B8.c_2 setter = (B8.c_2) setterSlot;
                    B8.a_2 action = (B8.a_2) actionSlot;
                    h0.W_2 firstExtraState = (h0.W_2) stateSlot;
                    h0.W_2 secondExtraState = (h0.W_2) firstSlot;
                    h0.W_2 thirdExtraState = (h0.W_2) secondSlot;
                    h0.W_2 fourthExtraState = (h0.W_2) thirdSlot;
                    boolean confirmed = this.confirmed;
                    h0.W_2 result = resultState;
                    h0.W_2 progress = progressState;
                    // Not confirmed: dialog and result are set true, progress is cleared, and
                    // nothing is launched. Confirmed: both are set false and StoryCharacterSaver
                    // is launched on scope with null as its second argument and 3, receiving
                    // progress unchanged.
                    if (!confirmed) {
                        List items = StoryEditorKt.items;
                        Boolean visible = Boolean.TRUE;
                        dialog.setValue(visible);
                        result.setValue(visible);
                        progress.setValue(null);
                    } else {
                        List items = StoryEditorKt.items;
                        Boolean visible = Boolean.FALSE;
                        dialog.setValue(visible);
                        result.setValue(visible);
                        L8.D_2.w(scope, null,
                                new StoryCharacterSaver(character, this.defaultName, setter, action, this.nameState,
                                progress, formState1, formState2, formState3, formState4, formState5, formState6,
                                formState7, formState8, text, formState9, formState10, formState11, formState12,
                                formState13, formState14, formState15, formState16, firstExtraState,
                                secondExtraState, thirdExtraState, fourthExtraState, null), 3);
                    }
                    // Both branches return o8.o_2.a.
                    return unit;
                }
        }
    }
}
