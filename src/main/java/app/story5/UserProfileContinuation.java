/*
 * Keeps the resumed value, a profile and flags for re-entering DreamSearchKt.searchPublicStories,
 * which it calls with this object last and null or 0 for every other argument.
 */
package app.story5;

import com.obneren.mimel.core.models.UserProfile;

public final class UserProfileContinuation extends u8.c_2 {

    public int flags;

    public UserProfile profile;

    public Object result;

    public int flags2;

    public UserProfileContinuation(s8.d_2 completion) {
        super(completion);
    }

    @Override

    public final Object invokeSuspend(Object p0) {
        result = p0;
        // Mark the continuation as resumed before re-entering the suspend function
        flags2 |= 0x80000000;
        return DreamSearchKt.searchPublicStories(null, 0, 0, null, null, this);
    }

}
