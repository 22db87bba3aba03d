/*
 * Continuation for MissionRepository.fetchMissionsFallback that stores the resumed value and calls
 * that method again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class StartContinuation extends c_2 {
    public Object result;
    public final MissionRepository repository;
    public int resumeState;

    public StartContinuation(MissionRepository missionRepository, c_2 continuation2) {
        super(continuation2);
        this.repository = missionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.fetchMissionsFallback(null, this);
    }
}
