/*
 * Draws one string resource through U2_2.b as a Function2 of Composer and int, with five shared
 * singletons choosing the resource by index. Each branch first checks whether the composable may
 * be skipped. Otherwise it looks the string up with UiHelpers.getStringResource and passes it on.
 */
package app.story4;

import C0.x_2;
import androidx.compose.runtime.Composer;
import app.ui.helpers.UiHelpers;
import e.f_2;
import e0.U2_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringResourceLambda implements Function2 {
    /**
     * Indexes 0 to 3 have their own case, and index 4 falls through to the default, as does any
     * other index given to the public constructor.
     */
    public static final StringResourceLambda firstVariant = new StringResourceLambda(0);
    public static final StringResourceLambda secondVariant = new StringResourceLambda(1);
    public static final StringResourceLambda thirdVariant = new StringResourceLambda(2);
    public static final StringResourceLambda fourthVariant = new StringResourceLambda(3);
    public static final StringResourceLambda fifthVariant = new StringResourceLambda(4);
    public final int index;

    public StringResourceLambda(int i) {
        this.index = i;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        switch (index) {
            case 0:
            // The skip test keeps the low two bits of i. For i = 2 with a skipping composer the
            // group is skipped, while i = 3 keeps 3 and always draws.
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // Only index 0 passes non-default values in the third and fourth arguments. Its
                // ints after composer are 24960, 0 and 262122, where the other branches pass 0, 0
                // and 262142.
                U2_2.b(UiHelpers.getStringResource(2131886678, composer), null, x_2.d(4290886854L), f_2.l(14), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 262122);
            }
            break;
            case 1:
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                U2_2.b(UiHelpers.getStringResource(2131886533, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            }
            break;
            case 2:
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                U2_2.b(UiHelpers.getStringResource(2131886703, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            }
            break;
            case 3:
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                U2_2.b(UiHelpers.getStringResource(2131886702, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            }
            break;
            default:
            if ((i & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                U2_2.b(UiHelpers.getStringResource(2131886701, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            }
        }
    }
}
