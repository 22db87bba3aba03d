package app.notification.ui;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class NewestFirstComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((Date) ((Map.Entry) obj2).getKey()).getTime(), ((Date) ((Map.Entry) obj).getKey()).getTime());
    }
}
