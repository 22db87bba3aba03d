/*
 * Callback that casts its argument to Number, reads the list element at that index and returns
 * null; kind is stored but invoke never reads it.
 */
package app.story3;

import B8.c_2;
import java.util.List;

public final class IndexedListAction implements c_2 {

    public final int kind;
    public final List items;

    public IndexedListAction(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind only reads the item at the given index.
        items.get(((Number) obj).intValue());
        return null;
    }
}
