package app.story5

import app.story2.StoryReportSubmitter
import app.story2.UploadFailedException
import android.content.Context
import com.obneren.mimel.core.models.domain.StoryReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubmitStoryReportJob(
    private val onLoadingChanged: (Boolean) -> Unit,
    private val storyIds: List<Any?>,
    private val onError: (String) -> Unit,
    private val context: Context,
    private val tab: ReportReason,
    private val reasonText: String,
    private val storyId: String,
    private val reporterName: String,
    private val reportType: String,
    private val details: String,
    private val contact: String,
    private val extraInfo: String,
    private val onDone: () -> Unit,
) {
    suspend fun run() {
        onLoadingChanged(true)

        // Attachment checks run on the IO dispatcher, off the caller's dispatcher.
        val validIds = withContext(Dispatchers.IO) {
            ReportAttachmentJob(storyIds, context).run()
        }

        // Any count mismatch aborts the whole report before it is sent, e.g. 3 ids in and 2 back;
        // loading is cleared before the error is shown.
        if (validIds.size != storyIds.size) {
            onLoadingChanged(false)
            onError(context.getString(2131886585))
            return
        }

        // Only the Other tab sends the free text; every other tab sends its fixed label.
        val reason = if (tab == ReportReason.Other) reasonText else tab.label
        val report = StoryReport(
            storyId = storyId,
            reporterName = reporterName,
            reason = reason,
            reason_type = reportType,
            storyIds = validIds,
            details = details,
            contact = contact,
            attachmentUrl = extraInfo
        )

        val result = runCatching { StoryReportSubmitter.submitReport(report) }
        // Loading is cleared on both outcomes, before either callback fires.
        onLoadingChanged(false)
        if (result.isSuccess) {
            onDone()
        } else {
            // An upload failure reuses the count-mismatch message; any other failure uses a second
            // string.
            val msg = when (result.exceptionOrNull()) {
                is UploadFailedException -> context.getString(2131886585)
                else -> context.getString(2131887391)
            }
            onError(msg)
        }
    }

}
