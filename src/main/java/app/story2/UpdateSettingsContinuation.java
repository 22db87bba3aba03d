/*
 * Suspension state for AppConfig.updateSettings, with room to hold the UserSettings being
 * written and the resumed result.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.UserSettings;

import app.coroutines.Continuation2;

public final class UpdateSettingsContinuation extends Continuation2 {
    public AppConfig ownerAlias;
    public UserSettings settings;
    public Object result;
    public int label;
    public final AppConfig owner;

    public UpdateSettingsContinuation(AppConfig appConfig, Continuation2 continuation) {
        super(continuation);
        this.owner = appConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both regular arguments are passed as null, and this object is handed back as the
        // continuation instead of a new one.
        return this.owner.updateSettings(null, null, this);
    }
}
