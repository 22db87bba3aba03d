/*
 * Replays a ComposeScreens.MessageList call with the two lists and the flags captured at
 * construction, using the composer given to invoke.
 */
package app.story3;

import app.ui.screens.ComposeScreens;

import java.util.List;

public final class StoryListContent implements B8.e_2 {
    public final List $session;
    public final List $title;
    public final int kind;
    public final int $$changedFlags;

    public StoryListContent(List session, List title, int flags, int kind) {
        this.kind = kind;
        this.$$changedFlags = flags;
        this.$session = session;
        this.$title = title;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
    	int mode = this.kind;
        // p2 must be a non-null Integer or intValue throws. Its value is otherwise unused.
        h0.q_2 composer = (h0.q_2) p1;
        ((Integer) p2).intValue();
        // kind only selects a branch. Case 0 and the default make the same call, so every kind
        // value gives the same result.
        switch (mode) {
            case 0:
                List items = this.$session;
                List otherItems = this.$title;
                // The low bit of the captured flags is set before h0.r_2.H, so flags 0 become 1.
                int $changed$iv = h0.r_2.H(this.$$changedFlags | 1);
                ComposeScreens.MessageList(items, otherItems, composer, $changed$iv);
                break;
            default:
                List items2 = this.$session;
                List otherItems2 = this.$title;
                int $changed$iv2 = h0.r_2.H(this.$$changedFlags | 1);
                ComposeScreens.MessageList(items2, otherItems2, composer, $changed$iv2);
                break;
        }
    return o8.o_2.a;
    }
}
