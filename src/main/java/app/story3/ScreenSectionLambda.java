/*
 * Two-argument callback that keeps a title, two booleans, a subtitle, four nullable Integer values
 * and four callbacks, and on each invoke passes them in that order to
 * StoryScreenKt.CharacterDetails with the first argument cast to q_2.
 */
package app.story3;

import B8.a_2;
import B8.e_2;
import h0.q_2;
import h0.r_2;
import o8.o_2;

public final class ScreenSectionLambda implements e_2 {

    public final String title;
    public final boolean visible;
    public final boolean enabled;
    /**
     * Boxed Integer fields let count and the other numbers be null; they are passed on without
     * unboxing, so no NullPointerException arises here.
     */
    public final Integer count;
    public final String subtitle;
    public final Integer maxCount;
    public final Integer minCount;
    public final Integer selectedIndex;
    public final a_2 onPrimary;
    public final a_2 onSecondary;
    public final a_2 onTertiary;
    public final a_2 onExtra;

    public ScreenSectionLambda(
            String title,
            boolean visible,
            boolean enabled,
            Integer count,
            String subtitle,
            Integer maxCount,
            Integer minCount,
            Integer selectedIndex,
            a_2 onPrimary,
            a_2 onSecondary,
            a_2 onTertiary,
            a_2 onExtra,
            int flags) {
        this.title = title;
        this.visible = visible;
        this.enabled = enabled;
        this.count = count;
        this.subtitle = subtitle;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.selectedIndex = selectedIndex;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.onExtra = onExtra;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Fails with NullPointerException on a null second argument; its value is otherwise
        // ignored, and r_2.H always gets 1.
        flags.getClass();
        StoryScreenKt.CharacterDetails(
                title,
                visible,
                enabled,
                count,
                subtitle,
                maxCount,
                minCount,
                selectedIndex,
                onPrimary,
                onSecondary,
                onTertiary,
                onExtra,
                (q_2) composer,
                r_2.H(1));
        // Every invoke returns o_2.a.
        return o_2.a;
    }
}
