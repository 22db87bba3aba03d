package app.dream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Each case reports the tab through f$1 before it navigates. Unknown numbers behave like case 1,
 * except that they pass 14 to NavigateToRouteLambda.
 */
public final /* synthetic */ class TabSelectionAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ A2.L_2 f$0;
    public final /* synthetic */ Function1 f$1;

    public /* synthetic */ TabSelectionAction(Function1 function1, A2.L_2 navController, int i) {
        this.$r8$classId = i;
        this.f$1 = function1;
        this.f$0 = navController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0: {
                MainTab mainTab = MainTab.Stories;
                this.f$1.invoke(mainTab);
                A2.L_2 navController = this.f$0;
                // Each route gets its own NavigateToRouteLambda number. Keep route and number
                // paired when editing.
                navController.i("stories", new NavigateToRouteLambda(navController, 5));
                break;
            }
            case 1: {
                MainTab mainTab = MainTab.Store;
                this.f$1.invoke(mainTab);
                A2.L_2 navController = this.f$0;
                navController.i("store", new NavigateToRouteLambda(navController, 10));
                break;
            }
            case 2: {
                MainTab mainTab = MainTab.Home;
                this.f$1.invoke(mainTab);
                A2.L_2 navController = this.f$0;
                navController.i("home", new NavigateToRouteLambda(navController, 12));
                break;
            }
            default: {
                MainTab mainTab = MainTab.Store;
                this.f$1.invoke(mainTab);
                A2.L_2 navController = this.f$0;
                navController.i("store", new NavigateToRouteLambda(navController, 14));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
