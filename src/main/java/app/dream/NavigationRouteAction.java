package app.dream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The int picks the route. Several numbers share a route, and any number outside 0 to 11 goes to
 * "profile/drop/history".
 */
public final /* synthetic */ class NavigationRouteAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ A2.L_2 f$0;

    public /* synthetic */ NavigationRouteAction(A2.L_2 navController, int i) {
        this.$r8$classId = i;
        this.f$0 = navController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                A2.L_2 navController = this.f$0;
                // Navigates to "home" only when k() returns false. Case 3 calls k() and ignores
                // its result.
                if (!navController.k()) {
                    navController.i("home", new NavigateToRouteLambda(navController, 0));
                }
                return Unit.INSTANCE;
            case 1:
                // Every j call passes null and 6 after the route string.
                A2.L_2.j(this.f$0, "referral/invite", null, 6);
                break;
            case 2:
                A2.L_2.j(this.f$0, "profile/drop/history", null, 6);
                break;
            case 3:
                this.f$0.k();
                break;
            case 4:
                A2.L_2.j(this.f$0, "profile/drop/history", null, 6);
                break;
            case 5:
                A2.L_2.j(this.f$0, "referral/invite", null, 6);
                break;
            case 6:
                A2.L_2.j(this.f$0, "profile/drop", null, 6);
                break;
            case 7:
                A2.L_2.j(this.f$0, "settings", null, 6);
                break;
            case 8:
                A2.L_2.j(this.f$0, "profile/edit", null, 6);
                break;
            case 9:
                A2.L_2.j(this.f$0, "profile/drop/history", null, 6);
                break;
            case 10:
                A2.L_2.j(this.f$0, "referral/invite", null, 6);
                break;
            case 11:
                A2.L_2.j(this.f$0, "notifications", null, 6);
                break;
            default:
                A2.L_2.j(this.f$0, "profile/drop/history", null, 6);
                break;
        }
        return Unit.INSTANCE;
    }
}
