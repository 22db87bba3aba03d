/*
 * Stores a RelationshipStage, an int affinity and a long time value. Each time it is invoked as a
 * Function2 of Composer and int, it redraws IntimacyScreensKt.StageItem with them.
 */
package app.story4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.obneren.mimel.core.models.enums.RelationshipStage;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RelationshipStageAction implements Function2 {
    public final RelationshipStage stage;
    public final int affinity;
    public final long timeMillis;

    public RelationshipStageAction(RelationshipStage stage, int affinity, long timeMillis, int i) {
        this.stage = stage;
        this.affinity = affinity;
        this.timeMillis = timeMillis;
    }

    @Override
    public Object invoke(Object object, Object object2) {
        invoke((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The flags are built from the constant 385 on every call, not from the int passed in.
        IntimacyScreensKt.StageItem(this.stage, this.affinity, this.timeMillis, composer, RecomposeScopeImplKt.updateChangedFlags(385));
    }
}
