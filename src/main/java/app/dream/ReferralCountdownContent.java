/*
 * Captures the ten inputs of StoryComposeUtils.MainTabsScaffold, among them the current MainTab,
 * callbacks, a string, referral countdown details and a flag. A later call with only a composer
 * can then redraw that scaffold with the same values.
 */
package app.dream;

import com.obneren.mimel.core.models.referral.ReferralCountdownInfo;
import app.story.compose.StoryComposeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final /* synthetic */ class ReferralCountdownContent implements Function2 {
    public final /* synthetic */ MainTab f$0;
    public final /* synthetic */ Function1 f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ Function0 f$3;
    public final /* synthetic */ Function0 f$4;
    public final /* synthetic */ ReferralCountdownInfo f$5;
    public final /* synthetic */ boolean f$6;
    public final /* synthetic */ Function0 f$7;
    public final /* synthetic */ Function1 f$8;
    public final /* synthetic */ int f$9;

    /**
     * Each parameter goes into the field at the matching position, f$0 through f$9, and invoke
     * forwards f$0 through f$8 in that same order.
     */
    public /* synthetic */ ReferralCountdownContent(MainTab mainTab, Function1 function1, String str, Function0 function0, Function0 function02, ReferralCountdownInfo referralCountdownInfo, boolean z, Function0 function03, Function1 function12, int i) {
        this.f$0 = mainTab;
        this.f$1 = function1;
        this.f$2 = str;
        this.f$3 = function0;
        this.f$4 = function02;
        this.f$5 = referralCountdownInfo;
        this.f$6 = z;
        this.f$7 = function03;
        this.f$8 = function12;
        this.f$9 = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        h0.q_2 composer = (h0.q_2) obj;
        // The tenth captured value is not passed as is: it is OR-ed with 1 and handed through
        // h0.r_2.H, and the second invoke argument is not read.
        StoryComposeUtils.MainTabsScaffold(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, composer, h0.r_2.H(this.f$9 | 1));
        return Unit.INSTANCE;
    }
}
