package app.story3

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.net.URL

// Downloads the image at the URL into the cache directory; returns its file URI, or null on failure
internal fun downloadCover(url: String, context: Context, fileName: String): Uri? =
  runCatching {
    // Any failure in download or write is caught and yields null.
    val bytes = URL(url).openStream().use { it.readBytes() }
    // Reusing a file name overwrites the earlier file in cacheDir.
    val file = File(context.cacheDir, fileName)
    FileOutputStream(file).use { it.write(bytes) }
    Uri.fromFile(file)
  }.getOrNull()
