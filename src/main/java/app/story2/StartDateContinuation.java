/*
 * Continuation for UserSession.setLatestAppVersion that stores the resumed value, calls that
 * method again and wraps a finished result in o8.k_2.
 */
package app.story2;

import java.util.Date;
import u8.c_2;

public final class StartDateContinuation extends c_2 {
    public Date startDate;
    public UserSession store;
    public Object result;
    public final UserSession owner;
    public int resumeState;

    public StartDateContinuation(UserSession userSession, c_2 continuation2) {
        super(continuation2);
        this.owner = userSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        Object value = this.owner.setLatestAppVersion(null, this);
        // COROUTINE_SUSPENDED is returned as is, so the wrapper is applied only to a real result,
        // never to the marker.
        if (value == t8.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new o8.k_2(value);
    }
}
