/*
 * Continuation for UserSession.setUserProfile that stores the resumed value, calls that method
 * again and wraps a finished result.
 */
package app.story2;

import java.util.Date;
import u8.c_2;

public final class EndDateContinuation extends c_2 {
    public Date endDate;
    public UserSession store;
    public Object result;
    public final UserSession owner;
    public int resumeState;

    public EndDateContinuation(UserSession userSession, c_2 continuation2) {
        super(continuation2);
        this.owner = userSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        Object value = this.owner.setUserProfile(null, this);
        // The COROUTINE_SUSPENDED marker is returned unwrapped; any other value is placed inside a
        // new o8.k_2.
        if (value == t8.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new o8.k_2(value);
    }
}
