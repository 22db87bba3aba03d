/*
 * Captures a tab style, a float, a boolean and an int so that a later call with a composer draws
 * StoryComposeUtils.TabIcon with them.
 */
package app.dream;

import app.story.compose.StoryComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class FloatContentLambda implements Function2 {
    public final /* synthetic */ TabStyle f$0;
    public final /* synthetic */ float f$1;
    public final /* synthetic */ boolean f$2;
    public final /* synthetic */ int f$3;

    public /* synthetic */ FloatContentLambda(TabStyle tabStyle, float f, boolean z, int i) {
        this.f$0 = tabStyle;
        this.f$1 = f;
        this.f$2 = z;
        this.f$3 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        // Arguments are passed in capture order, and the stored int is OR-ed with 1 before going
        // through h0.r_2.H.
        StoryComposeUtils.TabIcon(this.f$0, this.f$1, this.f$2, composer, h0.r_2.H(this.f$3 | 1));
        return Unit.INSTANCE;
    }
}
