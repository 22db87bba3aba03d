package app.story5

import android.content.Context
import android.net.Uri
import app.story2.ImageConversionException
import app.story2.StoryReportSubmitter
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.StoryReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends one story report: reads the pictures, then StoryReportSubmitter uploads them to
 * reports/{id}/evidence_{i}.jpg and writes REPORTS/{id}.
 */
class SubmitStoryReportJob(
    private val onLoadingChanged: (Boolean) -> Unit,
    private val attachments: List<Uri>,
    private val onError: (String) -> Unit,
    private val context: Context,
    private val tab: ReportReason,
    private val reasonText: String,
    private val storyId: String,
    private val storyTitle: String,
    private val reporterUserId: String,
    private val reporterEmail: String?,
    private val reporterName: String?,
    private val details: String,
    private val onDone: () -> Unit,
) {
    suspend fun run() {
        onLoadingChanged(true)

        // Attachment reads run on the IO dispatcher, off the caller's dispatcher.
        val images = withContext(Dispatchers.IO) {
            ReportAttachmentJob(attachments, context).run()
        }

        // Any picture that could not be read aborts the whole report before it is sent, e.g. 3
        // chosen and 2 read; loading is cleared before the error is shown.
        if (images.size != attachments.size) {
            onLoadingChanged(false)
            onError(context.getString(R.string.report_attachment_upload_failed))
            return
        }

        // Only the Other tab sends the free text; every other tab sends its fixed label.
        val reason = if (tab == ReportReason.Other) reasonText.ifBlank { tab.label } else tab.label
        val report = StoryReport(
            storyId = storyId,
            storyTitle = storyTitle,
            reason = reason,
            details = details.trim().ifEmpty { null },
            evidenceImages = images,
            reporterUserId = reporterUserId,
            reporterEmail = reporterEmail,
            reporterName = reporterName,
        )

        val result = runCatching { StoryReportSubmitter.submitReport(report) }
        // Loading is cleared on both outcomes, before either callback fires.
        onLoadingChanged(false)
        if (result.isSuccess) {
            onDone()
        } else {
            // A picture that cannot be converted gets the attachment message; any other failure
            // the general one.
            val msg = when (result.exceptionOrNull()) {
                is ImageConversionException -> context.getString(R.string.report_attachment_upload_failed)
                else -> context.getString(R.string.report_submit_failed)
            }
            onError(msg)
        }
    }

}
