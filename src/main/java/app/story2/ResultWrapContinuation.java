/*
 * Continuation for UserSession.clearSession that stores the resumed value, calls clearSession
 * again and wraps any finished result.
 */
package app.story2;

import u8.c_2;

public final class ResultWrapContinuation extends c_2 {
    public UserSession service;
    public Object result;
    public int resumeState;
    public final UserSession owner;

    public ResultWrapContinuation(UserSession userSession, c_2 continuation2) {
        super(continuation2);
        this.owner = userSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        Object value = this.owner.clearSession(this);
        // The COROUTINE_SUSPENDED marker passes through unwrapped; any other value comes back
        // inside a new o8.k_2.
        if (value == t8.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new o8.k_2(value);
    }
}
