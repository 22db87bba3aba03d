package app.notification.ui;

import e7.q_2;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public final class NewestFirstComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return q_2.e(((Date) ((Map.Entry) obj2).getKey()).getTime(), ((Date) ((Map.Entry) obj).getKey()).getTime());
    }
}
