/*
 * Continuation for StoryReportSubmitter.submitReport that stores the resumed value in result;
 * InvalidUserException from that call passes straight through invokeSuspend.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.StoryReport;
import u8.c_2;

public final class StoryReportContinuation extends c_2 {
    public StoryReport report;
    public Object result;
    public int resumeState;
    public final StoryReportSubmitter reportService;

    public StoryReportContinuation(StoryReportSubmitter storyReportSubmitter, c_2 continuation2) {
        super(continuation2);
        this.reportService = storyReportSubmitter;
    }

    @Override
    public final Object invokeSuspend(Object result) throws InvalidUserException {
        this.result = result;
        // Sets only the sign bit and leaves the lower bits alone, e.g. 3 becomes 0x80000003.
        this.resumeState |= Integer.MIN_VALUE;
        return this.reportService.submitReport(null, StoryReportContinuation.this);
    }
}
