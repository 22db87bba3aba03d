/*
 * Renders a game message bubble through the two-argument composable function shape. invoke unboxes
 * the changed argument and then ignores it, casts the composer, and calls GameMessageBubble with
 * the stored message and content. The stored flags are passed with bit 0 set and then through
 * h0.r_2.H.
 */
package app.story4;

import app.ui.story2.StoryComposables;
import com.obneren.mimel.core.models.game.GameMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MessageContentLambda implements Function2 {
    /**
     * Selects a switch branch, but both branches make the same call, so this value never changes
     * what is drawn.
     */
    public final int mode;
    public final GameMessage message;
    public final Function1 content;
    public final int flags;

    public MessageContentLambda(GameMessage message, Function1 content, int flags, int mode) {
        this.mode = mode;
        this.message = message;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int mode = this.mode;
        // The cast and the intValue unboxing throw if the caller passes other types.
        h0.q_2 composerImpl = (h0.q_2) composer;
        ((Integer) changed).intValue();
        // Both modes recompose the same message bubble
        switch (mode) {
            case 0:
                {
                    // Bit 0 is forced on before H is applied, so stored flags of 4 are passed as
                    // H(5).
                    int updatedFlags = h0.r_2.H(this.flags | 1);
                    StoryComposables.GameMessageBubble(message, content, composerImpl, updatedFlags);
                    break;
                }
            default:
                {
                    int updatedFlags = h0.r_2.H(this.flags | 1);
                    StoryComposables.GameMessageBubble(message, content, composerImpl, updatedFlags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
