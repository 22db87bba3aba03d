/*
 * Keeps the nine values IconResources.show needs plus a flags int. On invoke it forwards them in
 * field order together with the first argument cast to q_2. The second argument is unboxed as
 * Integer and discarded, so it must be a non-null Integer.
 */
package app.layout;

import B8.a_2;
import B8.c_2;
import B8.e_2;
import G8.g_2;
import h0.q_2;
import h0.r_2;
import o8.o_2;
import widgets.IconResources;

public final class ScreenContentLambda implements e_2 {
    public final String label;
    public final String description;
    public final int count;
    public final c_2 onChange;
    public final g_2 icon;
    public final String tag;
    public final a_2 onDismiss;
    public final String hint;
    public final a_2 onConfirm;
    public final int flags;

    public ScreenContentLambda(String label, String description, int count,
                               c_2 onChange,
                               g_2 icon, String tag, a_2 onDismiss, String hint,
                               a_2 onConfirm, int flags) {
        this.label = label;
        this.description = description;
        this.count = count;
        this.onChange = onChange;
        this.icon = icon;
        this.tag = tag;
        this.onDismiss = onDismiss;
        this.hint = hint;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        q_2 composer = (q_2) o;
        ((Integer) o2).intValue();
        // The lowest bit is set before r_2.H, so flags 0 is passed on as 1 and flags 10 as 11.
        int changed = r_2.H(this.flags | 1);
        IconResources.show(this.label, this.description, this.count,
                this.onChange, this.icon,
                this.tag, this.onDismiss, this.hint, this.onConfirm, composer, changed);
        return o_2.a;
    }
}
