/*
 * Returns one text field of an InitialSceneData, chosen by variant and wrapped through h0.r_2.y.
 * Variant 0 is the scene location; 1 to 3 are time of day, weather and season from the initial
 * setup; any other value is the atmosphere.
 */
package app.story3;

import com.obneren.mimel.core.models.game.InitialSceneData;

public final class InitialSceneFieldGetter implements B8.a_2 {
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
        return h0.r_2.y(location);
    }
}
