/*
 * Holds the result of a lazy-list measure pass. It wraps a delegate S0.S_2 and adds the visible
 * items, the scroll position and the viewport bounds. a, b, c, getWidth and getHeight all forward
 * to the delegate. copyWithOffset shifts the already measured items in place by a scroll delta and
 * returns a new result that shares the same item list, delegate and settings. It returns null
 * whenever the delta cannot be absorbed this way.
 */
package app.scene;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ScrollableMeasureResult implements S0.S_2 {

    public final MeasuredItem measured;
    public final S0.S_2 delegate;
    public final float crossAxisSpacing;
    public final List items;
    public final int viewportEnd;
    public final int viewportStartOffset;
    public final int beforeContent;
    public final A.N0_2 editorState;
    public final int pageSize;
    public final int pageOffset;
    public final float scrollOffset;
    public final L8.B scope;
    public final r1.c_2 density;
    public final long constraints;
    /**
     * Checked against measured.size in copyWithOffset: after the shift, index minus delta must
     * stay in the range 0 to size - 1.
     */
    public final int index;
    public final boolean canScrollBackward;
    public final boolean unbounded;

    public ScrollableMeasureResult(MeasuredItem measured, int index, boolean canScrollBackward, float scrollOffset, S0.S_2 delegate, float crossAxisSpacing, boolean unbounded, L8.B scope, r1.c_2 density, long constraints, List items, int viewportEnd, int viewportStartOffset, int beforeContent, A.N0_2 editorState, int pageSize, int pageOffset) {
        this.measured = measured;
        this.index = index;
        this.canScrollBackward = canScrollBackward;
        this.scrollOffset = scrollOffset;
        this.delegate = delegate;
        this.crossAxisSpacing = crossAxisSpacing;
        this.unbounded = unbounded;
        this.scope = scope;
        this.density = density;
        this.constraints = constraints;
        this.items = items;
        this.viewportEnd = viewportEnd;
        this.viewportStartOffset = viewportStartOffset;
        this.beforeContent = beforeContent;
        this.editorState = editorState;
        this.pageSize = pageSize;
        this.pageOffset = pageOffset;
    }

    @Override
    public final Map a() {
        return this.delegate.a();
    }

    @Override
    public final void b() {
        this.delegate.b();
    }

    @Override
    public final Function1 c() {
        return this.delegate.c();
    }

    // Shifts the visible items by delta without a new measure pass; null when that is not possible.
    public final ScrollableMeasureResult copyWithOffset(int delta, boolean updateAnimations) {
        boolean canScroll;
        List list;
        // An unbounded result is never shifted in place.
        if (this.unbounded) {
            return null;
        }
        List visibleItems = this.items;
        // An empty item list or a missing measured item gives null before any offset is changed.
        if (visibleItems.isEmpty() || this.measured == null) {
            return null;
        }
        int size = this.measured.size;
        // The index moves opposite to delta. For example, index 3 with delta 2 gives 1. With
        // measured.size 4, delta -1 from index 3 gives 4, which is out of range, so the method
        // returns null.
        int newIndex = this.index - delta;
        if (newIndex < 0 || newIndex >= size) {
            return null;
        }
        MeasuredItem firstItem = (MeasuredItem) p8.l.M(visibleItems);
        MeasuredItem lastItem = (MeasuredItem) p8.l.U(visibleItems);
        // A placeholder at either end of the list gives null.
        if (firstItem.isPlaceholder || lastItem.isPlaceholder) {
            return null;
        }
        int end = this.viewportEnd;
        int startOffset = this.viewportStartOffset;
        if (delta < 0) {
            canScroll = true;
            // For a negative delta, its magnitude must be below both the first item's end minus
            // viewportEnd and the last item's end minus viewportStartOffset. For example, first
            // item at offset 0 with size 100, end 80, last item at 300 with size 100, and
            // startOffset 350 give min(20, 50) = 20. Then delta -20 returns null and -19 passes.
            if (Math.min((firstItem.offset + firstItem.size) - end, (lastItem.offset + lastItem.size) - startOffset) <= (-delta)) {
                return null;
            }
        } else {
            canScroll = true;
            // For a positive delta, it must be below both end minus the first offset and
            // startOffset minus the last offset. With end 80, first offset 0, startOffset 350 and
            // last offset 300, the minimum is 50, so delta 50 returns null and 49 passes.
            if (Math.min(end - firstItem.offset, startOffset - lastItem.offset) <= delta) {
                return null;
            }
        }
        int count = ((Collection) visibleItems).size();
        int itemIndex = 0;
        while (itemIndex < count) {
            MeasuredItem item = (MeasuredItem) ((List) visibleItems).get(itemIndex);
            boolean reverse = item.reverseLayout;
            int[] offsets = item.offsets;
            if (!item.isPlaceholder) {
                // These writes change the MeasuredItem objects in place. The returned result
                // shares the same list, so this result also sees the shifted offsets.
                item.offset += delta;
                for (int j = 0; j < offsets.length; j++) {
                    int parity = j & 1;
                    // Only even slots move when reverse is false, and only odd slots move when it
                    // is true. For example, with offsets {10, 0, 20, 0}, delta 5 and no reverse,
                    // the array becomes {15, 0, 25, 0}.
                    if ((reverse && parity != 0) || (!reverse && parity == 0)) {
                        offsets[j] = offsets[j] + delta;
                    }
                }
                if (updateAnimations) {
                    int placeableCount = item.placeables.size();
                    for (int p = 0; p < placeableCount; p++) {
                        // placer.a is called once per placeable index with the item's mainSize.
                        item.placer.a(p, item.mainSize);
                    }
                }
            }
            itemIndex++;
        }
        // canScroll stays true unless canScrollBackward was false and delta is zero or negative.
        // The result becomes the new result's canScrollBackward.
        if (this.canScrollBackward) {
            list = visibleItems;
        } else {
            list = visibleItems;
            if (delta <= 0) {
                canScroll = false;
            }
        }
        boolean scrolledBack = canScroll;
        int size1 = this.pageSize;
        int offset1 = this.pageOffset;
        // delta becomes the new scrollOffset, and every other setting is copied unchanged.
        return new ScrollableMeasureResult(this.measured, newIndex, scrolledBack, delta, this.delegate, this.crossAxisSpacing, this.unbounded, this.scope, this.density, this.constraints, (List) list, this.viewportEnd, this.viewportStartOffset, this.beforeContent, this.editorState, size1, offset1);
    }

    @Override
    public final int getHeight() {
        return this.delegate.getHeight();
    }

    // width in the high 32 bits, height in the low 32 bits
    public final long packedSize() {
        // The height is masked to its low 32 bits so that a negative height cannot overwrite the
        // width bits. For example, width 100 and height 50 pack to 429496729650.
        return ((long) this.delegate.getWidth() << 32) | (this.delegate.getHeight() & 4294967295L);
    }

    @Override
    public final int getWidth() {
        return this.delegate.getWidth();
    }
}
