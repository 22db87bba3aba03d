/*
 * Replays StoryScreenKt.EditorContent on each invoke with a captured CreationUiState and eight
 * callbacks, passed in constructor order. The trailing constructor int is not stored. The call
 * always sends h0.r_2.H(221185), and the second invoke argument is read as a Number and discarded.
 */
package app.story3;

public final class MainScreenContent implements B8.e_2 {
    public final CreationUiState $state;
    public final B8.c_2 onEdit;
    public final B8.a_2 onConfirm;
    public final B8.a_2 onDismiss;
    public final B8.a_2 onRetry;
    public final B8.a_2 onClose;
    public final B8.c_2 onSelect;
    public final B8.c_2 onToggle;
    public final B8.c_2 onInput;

    /**
     * B8.c_2 and B8.a_2 callbacks are interleaved here, so swapping two parameters of the same
     * type still compiles but connects the wrong handler.
     */
    public MainScreenContent(CreationUiState creationUiState, B8.c_2 function1, B8.a_2 function0, B8.a_2 function02, B8.a_2 function03, B8.a_2 function04, B8.c_2 function12, B8.c_2 function13, B8.c_2 function14, int i) {
        this.$state = creationUiState;
        this.onEdit = function1;
        this.onConfirm = function0;
        this.onDismiss = function02;
        this.onRetry = function03;
        this.onClose = function04;
        this.onSelect = function12;
        this.onToggle = function13;
        this.onInput = function14;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        ((Number) obj2).intValue();
        StoryScreenKt.EditorContent(this.$state, this.onEdit, this.onConfirm, this.onDismiss, this.onRetry, this.onClose, this.onSelect, this.onToggle, this.onInput, composer, h0.r_2.H(221185));
        return o8.o_2.a;
    }
}
