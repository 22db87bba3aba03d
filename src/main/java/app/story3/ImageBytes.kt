/*
 * The two byte helpers the cover and photo jobs call: what the Java residues UriBytesReader and
 * CacheFileWriter did, as plain functions.
 */
package app.story3

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.character.decodeBase64Image
import app.character.decodeImageDataUrl
import java.net.URL
import java.io.File

/** All bytes behind a content or file Uri; null when no stream comes back or reading fails. */
fun readImageBytes(context: Context, uri: Uri): ByteArray? =
    runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()

/** Writes bytes to fileName under the app cache dir and returns its file Uri, or null on failure. */
fun saveBytesAsUri(context: Context, fileName: String, bytes: ByteArray): Uri? =
    runCatching { Uri.fromFile(File(context.cacheDir, fileName).apply { writeBytes(bytes) }) }.getOrNull()

/**
 * The picture to crop a face from: the held bytes, else the decoded base64 or data URL, else the
 * bytes downloaded from the URL. Null when none gives bytes.
 */
fun loadFaceSourceBytes(
    bytesState: MutableState<ByteArray?>,
    base64State: MutableState<String?>,
    urlState: MutableState<String>,
): ByteArray? =
    bytesState.value
        ?: base64State.value?.let { decodeBase64Image(it) }
        ?: urlState.value.takeIf { it.startsWith("http", ignoreCase = true) || it.startsWith("file:") }
            ?.let { url -> runCatching { URL(url).openStream().use { it.readBytes() } }.getOrNull() }
        ?: decodeImageDataUrl(urlState.value)
