/*
 * Composable content for a MainActivity, chosen by an integer. Id 0 shows the account content from
 * the activity's view model. Any other id wraps a fresh id-0 instance inside AppThemeKt.AppTheme,
 * so the themed variant is the outer layer and the account content is drawn inside it.
 */
package app.dream;

import com.obneren.mimel.app.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import theme.AppThemeKt;
import app.ui.story.StoryUiHelpers;

public final /* synthetic */ class MainActivityLambda implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainActivity f$0;

    public MainActivityLambda(MainActivity mainActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                h0.q_2 composer = (h0.q_2) obj;
                // When the low two bits of the second argument equal 2 and composer.F() returns
                // true, only composer.W() is called and no content is emitted.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.F()) {
                    composer.W();
                } else {
                    int i = MainActivity.$stable;
                    StoryUiHelpers.showAccountContent((MainViewModel) activity.viewModel$delegate.getValue(), composer, 8);
                }
                return unit;
            default:
                h0.q_2 composer2 = (h0.q_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.F()) {
                    composer2.W();
                } else {
                    AppThemeKt.AppTheme(p0.e_2.d(832270042, new MainActivityLambda(activity, 0), composer2), composer2, 6);
                }
                return unit;
        }
    }
}
