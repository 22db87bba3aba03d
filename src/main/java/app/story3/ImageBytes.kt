/*
 * The two byte helpers the cover and photo jobs call: what the Java residues UriBytesReader and
 * CacheFileWriter did, as plain functions.
 */
package app.story3

import android.content.Context
import android.net.Uri
import java.io.File

/** All bytes behind a content or file Uri; null when no stream comes back or reading fails. */
fun readImageBytes(context: Context, uri: Uri): ByteArray? =
    runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()

/** Writes bytes to fileName under the app cache dir and returns its file Uri, or null on failure. */
fun saveBytesAsUri(context: Context, fileName: String, bytes: ByteArray): Uri? =
    runCatching { Uri.fromFile(File(context.cacheDir, fileName).apply { writeBytes(bytes) }) }.getOrNull()
