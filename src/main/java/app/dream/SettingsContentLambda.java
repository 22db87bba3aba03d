/*
 * Captures a string, a tab style, a float, a boolean and an action so that a later call with a
 * composer draws StoryComposeUtils.TabItem with them.
 */
package app.dream;

import app.story.compose.StoryComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class SettingsContentLambda implements Function2 {
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ Function0 f$2;
    public final /* synthetic */ String f$0;
    public final /* synthetic */ TabStyle f$3;
    public final /* synthetic */ float f$4;

    /**
     * Field numbers do not follow parameter order: the string goes to f$0, the style to f$3, the
     * float to f$4, the boolean to f$1 and the action to f$2.
     */
    public /* synthetic */ SettingsContentLambda(String str, TabStyle tabStyle, float f, boolean z, Function0 function0, int i) {
        this.f$0 = str;
        this.f$3 = tabStyle;
        this.f$4 = f;
        this.f$1 = z;
        this.f$2 = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        StoryComposeUtils.TabItem(this.f$0, this.f$3, this.f$4, this.f$1, this.f$2, composer, h0.r_2.H(3079));
        return Unit.INSTANCE;
    }
}
