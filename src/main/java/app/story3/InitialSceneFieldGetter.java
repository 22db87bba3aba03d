/*
 * Returns one text field of an InitialSceneData, chosen by variant, as a new mutable state.
 * Variant 0 is the scene location; 1 to 3 are time of day, weather and season from the initial
 * setup; any other value is the atmosphere.
 */
package app.story3;

import androidx.compose.runtime.SnapshotStateKt;
import com.obneren.mimel.core.models.game.InitialSceneData;
import kotlin.jvm.functions.Function0;

public final class InitialSceneFieldGetter implements Function0<Object> {
    public final int variant;
    public final InitialSceneData $scene;

    public InitialSceneFieldGetter(InitialSceneData initialSceneData, int i) {
        this.variant = i;
        this.$scene = initialSceneData;
    }

    @Override
    public final Object invoke() {
        String location;
        String atmosphere;
        String season;
        String weather;
        String timeOfDay;
        int i = this.variant;
        InitialSceneData initialSceneData = this.$scene;
        switch (i) {
            case 0:
                location = initialSceneData.getScene().getLocation();
                break;
            case 1:
                timeOfDay = initialSceneData.getInitialSetup().getTimeOfDay();
                // Setup fields may be null and are replaced by an empty string; for example, a
                // missing weather yields "". The location in case 0 is passed on without this
                // check.
                location = timeOfDay == null ? "" : timeOfDay;
                break;
            case 2:
                weather = initialSceneData.getInitialSetup().getWeather();
                location = weather == null ? "" : weather;
                break;
            case 3:
                season = initialSceneData.getInitialSetup().getSeason();
                location = season == null ? "" : season;
                break;
            default:
                atmosphere = initialSceneData.getInitialSetup().getAtmosphere();
                location = atmosphere == null ? "" : atmosphere;
                break;
        }
        return SnapshotStateKt.mutableStateOf(location, SnapshotStateKt.structuralEqualityPolicy());
    }
}
