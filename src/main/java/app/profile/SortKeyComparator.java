/*
 * Orders items by a mode fixed at construction. Mode 0 compares DropProduct prices in ascending
 * order. Every other mode treats items as map entries keyed by Date and puts later dates first.
 */
package app.profile;

import com.obneren.mimel.core.models.economy.DropProduct;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class SortKeyComparator implements Comparator {
    public final int mode;

    public SortKeyComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 0:
                // Ascending by price
                return e7.q_2.e(((DropProduct) first).getPriceJpy(), ((DropProduct) second).getPriceJpy());
            // Any mode other than 0 lands here, so mode 1 and mode 5 sort alike.
            default:
                // Newest date first
                return e7.q_2.e(((Date) ((Map.Entry) second).getKey()).getTime(),
                        ((Date) ((Map.Entry) first).getKey()).getTime());
        }
    }
}
