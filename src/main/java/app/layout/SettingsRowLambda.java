/*
 * Captures the arguments of UiHelpers.ScreenTopBar and replays them on invoke with the first
 * argument cast to q_2. The second argument is unboxed as Integer and discarded.
 */
package app.layout;

import B8.a_2;
import B8.e_2;
import B8.f_2;
import app.ui.helpers.UiHelpers;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class SettingsRowLambda implements e_2 {
    public final String title;
    public final a_2 onClick;
    public final v0.r_2 modifier;
    public final boolean enabled;
    public final boolean checked;
    public final String subtitle;
    public final boolean selected;
    public final f_2 content;
    /**
     * Source of the value passed through r_2.H in invoke.
     */
    public final int flags;
    /**
     * Forwarded as the last argument exactly as stored, unlike flags.
     */
    public final int changed;

    public SettingsRowLambda(String title, a_2 onClick, v0.r_2 modifier,
                             boolean enabled, boolean checked, String subtitle, boolean selected,
                             f_2 content, int flags, int changed) {
        this.title = title;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checked = checked;
        this.subtitle = subtitle;
        this.selected = selected;
        this.content = content;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        q_2 composer = (q_2) o;
        ((Integer) o2).intValue();
        // Only flags goes through r_2.H, after its lowest bit is set, so flags 2 becomes 3 and
        // flags 3 stays 3.
        int changed = r_2.H(this.flags | 1);
        UiHelpers.ScreenTopBar(
                this.title, this.onClick, this.modifier, this.enabled,
                this.checked, this.subtitle, this.selected, this.content,
                composer, changed, this.changed);
        return o_2.a;
    }
}
