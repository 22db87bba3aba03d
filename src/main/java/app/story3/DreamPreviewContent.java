/*
 * Coroutine body that checks whether the observed UI state reports storyGenerationSuccess. If so,
 * it stores a copy of the view model's mutableUiState value and then invokes the start-chat
 * callback. The check reads the passed-in $uiState, while the write targets
 * $config.mutableUiState. If generation has not succeeded, nothing changes and the callback is not
 * invoked.
 */
package app.story3;

public final class DreamPreviewContent extends u8.i_2 implements B8.e_2 {
    public final DreamStoryViewModel $config;
    public final B8.a_2 $onStartChat;
    public final h0.W_2 $uiState;

    public DreamPreviewContent(DreamStoryViewModel dreamStoryViewModel, B8.a_2 function0, h0.W_2 mutableState, s8.d_2 continuation) {
        super(2, continuation);
        this.$config = dreamStoryViewModel;
        this.$onStartChat = function0;
        this.$uiState = mutableState;
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        return new DreamPreviewContent(this.$config, this.$onStartChat, this.$uiState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DreamPreviewContent dreamPreviewContent = (DreamPreviewContent) create((L8.B) obj, (s8.d_2) obj2);
        o8.o_2 unit = o8.o_2.a;
        // The result of invokeSuspend is ignored, and invoke always returns o8.o_2.a.
        dreamPreviewContent.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        CreationUiState creationUiState = (CreationUiState) this.$uiState.getValue();
        if (creationUiState.storyGenerationSuccess) {
            O8.Q_2 mutableStateFlow = this.$config.mutableUiState;
            // retries until the state swap succeeds against the current value
            while (true) {
                Object value = mutableStateFlow.getValue();
                CreationUiState creationUiState2 = (CreationUiState) value;
                // Each attempt rebuilds the copy from the value it has just read, using
                // CreationUiState.copy$default with the literal arguments shown, so the copy is
                // never based on a stale value.
                if (mutableStateFlow.g(value, CreationUiState.copy$default(creationUiState2, null, null, null, null, null, null, false, null, false, null, false, false, null, false, null, null, null, null, null, null, false, null, null, false, null, false, null, false, false, null, null, null, false, null, null, null, null, 268435455, 31))) {
                    break;
                }
            }
            // Runs only after the new value has been stored, so the callback sees the updated
            // flow.
            this.$onStartChat.invoke();
        }
        return o8.o_2.a;
    }
}
