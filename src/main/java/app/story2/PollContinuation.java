/*
 * Continuation for MissionRepository.pollEventsAfter that stores the resumed value and calls that
 * method again with itself.
 */
package app.story2;

import u8.c_2;

public final class PollContinuation extends c_2 {
    public Object result;
    public final MissionRepository repository;
    public int resumeState;

    public PollContinuation(MissionRepository missionRepository, c_2 continuation2) {
        super(continuation2);
        this.repository = missionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.pollEventsAfter(this);
    }
}
