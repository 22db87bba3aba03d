package app.story5

import android.content.Context
import android.net.Uri

/** Reads the chosen pictures' bytes; a picture that cannot be read is left out. */
class ReportAttachmentJob(private val attachments: List<Uri>, private val context: Context) {
    fun run(): List<ByteArray> = attachments.mapNotNull { uri ->
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
    }
}
