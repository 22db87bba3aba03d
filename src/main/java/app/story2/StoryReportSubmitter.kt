/*
 * Uploads a story report's evidence images and writes the report to Firestore under its id, but
 * only for the signed-in user who is the reporter.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.StoryReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

object StoryReportSubmitter {
    private val db: FirebaseFirestore = FirebaseAuthProvider.getFirestore()
    val storage = FirebaseAuthProvider.storage.value

    suspend fun submitReport(report: StoryReport) {
        val currentUserId = UserSession.getCurrentUserId() ?: throw InvalidUserException.INVALID_USER

        // Rejects reports filed on behalf of another user; a missing session throws the same
        // exception.
        if (currentUserId != report.reporterUserId) {
            throw InvalidUserException.INVALID_USER
        }

        // Uploads finish before the document write, so a failed upload throws and no report
        // document is written.
        val imageUrls = if (report.evidenceImages.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                uploadEvidenceImages(report.evidenceImages, report.id)
            }
        } else emptyList()

        // New reports start with status "pending" and null review fields.
        val data = mapOf(
            "id" to report.id,
            "storyId" to report.storyId,
            "storyTitle" to report.storyTitle,
            "reason" to report.reason,
            "details" to report.details,
            "evidenceImageUrls" to imageUrls,
            "reporterUserId" to report.reporterUserId,
            "reporterEmail" to report.reporterEmail,
            "reporterName" to report.reporterName,
            "createdAt" to Timestamp(report.createdAt),
            "status" to "pending",
            "reviewedAt" to null,
            "reviewedBy" to null,
            "actionTaken" to null
        )
        // set without merge replaces any existing document with the same report id.
        db.collection(CollectionName.REPORTS)
            .document(report.id)
            .set(data)
            .await()
    }
}
