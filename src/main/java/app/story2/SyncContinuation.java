/*
 * Continuation for NotificationRepository.fetchUnreadCount that stores the resumed value and calls
 * that method again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class SyncContinuation extends c_2 {
    public Object result;
    public final NotificationRepository owner;
    public int resumeState;

    public SyncContinuation(NotificationRepository notificationRepository, c_2 continuation2) {
        super(continuation2);
        this.owner = notificationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 3 becomes 0x80000003.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.fetchUnreadCount(null, SyncContinuation.this);
    }
}
