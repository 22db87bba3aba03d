/*
 * Converts one value into another form chosen by kind. A byte array becomes a ByteBuffer, a file
 * or schemeless Uri becomes a File, an HttpUrl becomes its string, a resource id becomes an
 * android.resource Uri, and an android.resource Uri naming a type and entry becomes one carrying
 * the numeric id. Any other kind parses a String. Each branch casts its input, so a mismatched
 * type throws ClassCastException. Only kinds 3 and 4 use token's a, for resources and package
 * data.
 */
package app.convert

import E3.m
import I3.d_2
import android.content.res.Resources
import android.net.Uri
import okhttp3.HttpUrl
import java.io.File
import java.nio.ByteBuffer

class DataConverter(val kind: Int) {
    fun convert(o: Any, token: m): Any? {
        when (kind) {
            0 -> { 
                val byteBuffer = o as ByteArray
                // wrap shares the array instead of copying it, so later writes to the array show
                // through the buffer.
                return ByteBuffer.wrap(byteBuffer)
            }
            1 -> { 
                val uri = o as Uri
                // A true d_2.c(uri) yields null straight away, as does any scheme other than file
                // or none.
                if (!d_2.c(uri)) {
                    val scheme = uri.getScheme()
                    if (scheme == null || scheme == "file") {
                        val path = uri.getPath() ?: ""
                        // Only absolute paths with at least one segment map to a file
                        if (path.length > 0 && path[0].equals('/', false) && uri.getPathSegments().firstOrNull() != null) {
                            if (uri.getScheme() == "file") {
                                val path1 = uri.getPath()
                                if (path1 != null) {
                                    return File(path1)
                                }
                            } else {
                                // With no scheme the whole Uri string is used as the path, so
                                // "/sdcard/a.png" gives File("/sdcard/a.png").
                                return File(uri.toString())
                            }
                        }
                    }
                }
                return null
            }
            2 -> { 
                val httpUrl = o as HttpUrl
                return httpUrl.toString()
            }
            3 -> { 
                val intValue = (o as Number).toInt()
                val context = token.a
                try {
                    // Both a null entry name and NotFoundException make an id with no resource map
                    // to null.
                    if (context.getResources().getResourceEntryName(intValue) == null) {
                        return null
                    }
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                return Uri.parse("android.resource://" + context.getPackageName() + "/" + intValue)
            }
            4 -> { 
                val uri = o as Uri
                if (uri.getScheme() == "android.resource") {
                    val authority = uri.getAuthority()
                    if (authority != null && !authority.isBlank() && uri.getPathSegments().size == 2) {
                        val authority1 = uri.getAuthority() ?: ""
                        val resourcesForApplication = token.a.getPackageManager().getResourcesForApplication(authority1)
                        val pathSegments = uri.getPathSegments()
                        val identifier = resourcesForApplication.getIdentifier(pathSegments.get(1), pathSegments.get(0), authority1)
                        // getIdentifier returns 0 when no such resource exists; that case throws
                        // instead of returning null.
                        if (identifier == 0) {
                            throw IllegalStateException("Invalid android.resource URI: $uri".toString())
                        }
                        return Uri.parse("android.resource://" + authority1 + "/" + identifier)
                    }
                }
                return null
            }
            else -> { 
                return Uri.parse(o as String)
            }
        }
    }

}
