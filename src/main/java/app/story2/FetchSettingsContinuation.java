/*
 * Suspension state for AppConfig.fetchSettings; it saves the resumed result and calls that
 * method again with itself.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class FetchSettingsContinuation extends Continuation2 {
    public AppConfig ownerAlias;
    public Object result;
    public int label;
    public final AppConfig owner;

    public FetchSettingsContinuation(AppConfig appConfig, Continuation2 continuation) {
        super(continuation);
        this.owner = appConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORs in Integer.MIN_VALUE, which sets the resume flag while the step number in the low
        // bits is kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSettings(null, this);
    }
}
