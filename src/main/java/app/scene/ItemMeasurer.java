/*
 * Holds the settings for one lazy-list measure pass and turns an item index into a MeasuredItem.
 * measure reads the item's key and content type from content and gets a list from the inherited k
 * for that index and the given constraints. It then packs that list with the stored layout
 * settings and the state's current layout info. Spacing is dropped only for the final index.
 */
package app.scene;

import java.util.List;

public final class ItemMeasurer extends G1.k_2 {

    public final boolean reverseLayout;
    public final ItemContent content;
    public final I.G_2 scope;
    public final I.G_2 measureScope;
    public final long childConstraints;
    public final int itemCount;
    public final int spacing;
    public final v0.d_2 arrangement;
    public final v0.i_2 alignment;
    public final int beforeContentPadding;
    public final int afterContentPadding;
    public final long contentOffset;
    public final LazyListState state;

    public ItemMeasurer(long constraints, boolean reverseLayout, ItemContent content, I.G_2 measureScope, int itemCount, int spacing, v0.d_2 arrangement, v0.i_2 alignment, int beforeContentPadding, int afterContentPadding, long contentOffset, LazyListState state) {
        super(1);
        this.reverseLayout = reverseLayout;
        this.measureScope = measureScope;
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.arrangement = arrangement;
        this.alignment = alignment;
        this.beforeContentPadding = beforeContentPadding;
        this.afterContentPadding = afterContentPadding;
        this.contentOffset = contentOffset;
        this.state = state;

        this.content = content;
        // scope and measureScope are set to the same object, so k and the layout-direction lookup
        // both work on the scope passed to the constructor.
        this.scope = measureScope;

        // When reverseLayout is true, the first argument is r1.a_2.h(constraints) and the second
        // is Integer.MAX_VALUE. When it is false the roles swap, so exactly one side is left at
        // Integer.MAX_VALUE. The value 5 is passed as given.
        this.childConstraints = r1.b_2.b(reverseLayout ? r1.a_2.h(constraints) : Integer.MAX_VALUE, !reverseLayout ? r1.a_2.g(constraints) : Integer.MAX_VALUE, 5);
    }

    public final MeasuredItem measure(int index, long constraints) {
        ItemContent itemContent = this.content;
        Object key = itemContent.getKey(index);
        Object contentType = itemContent.slots.getContentType(index);
        List items = k(this.scope, index, constraints);
        long itemConstraints = constraints;
        // no spacing after the last item
        int itemSpacing = index == this.itemCount - 1 ? 0 : this.spacing;
        r1.m layoutDirection = this.measureScope.b.getLayoutDirection();
        boolean reverse = this.reverseLayout;
        v0.d_2 arrangement = this.arrangement;
        v0.i_2 verticalAlignment = this.alignment;
        int before = this.beforeContentPadding;
        int after = this.afterContentPadding;
        long offset = this.contentOffset;
        // layoutInfo is read at each call, so every MeasuredItem holds the state's value as of its
        // own measure.
        I.w_2 layoutInfo = this.state.layoutInfo;
        // The constraints passed to measure are forwarded unchanged as itemConstraints, not the
        // childConstraints computed in the constructor.
        return new MeasuredItem(index, items, reverse, arrangement, verticalAlignment, layoutDirection, before, after, itemSpacing, offset, key, contentType, layoutInfo, itemConstraints);
    }
}
