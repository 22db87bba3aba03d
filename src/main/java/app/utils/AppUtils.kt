/*
 * The JSON and date readers the models share. Each is written once as an extension; AppUtils holds the
 * same readers in call form (AppUtils.getIntOrNull(json, key)) and the application context.
 */
package app.utils

import android.content.Context
import com.google.firebase.Timestamp
import org.json.JSONArray
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AppUtils {
    /** Set by MimelApplication.onCreate. */
    lateinit var appContext: Context

    fun getStringOrNull(json: JSONObject, key: String): String? = json.getStringOrNull(key)
    fun getIntOrNull(json: JSONObject, key: String): Int? = json.getIntOrNull(key)
    fun getDoubleOrNull(json: JSONObject, key: String): Double? = json.getDoubleOrNull(key)
    fun getBooleanOrNull(json: JSONObject, key: String): Boolean? = json.getBooleanOrNull(key)
    fun getDateOrNull(json: JSONObject, key: String): Date? = json.getDateOrNull(key)
    fun getJsonObjectOrNull(json: JSONObject, key: String): JSONObject? = json.getJsonObjectOrNull(key)
    fun getJsonArrayOrNull(json: JSONObject, key: String): JSONArray? = json.getJsonArrayOrNull(key)
    fun getJsonObjectList(array: JSONArray): List<JSONObject> = array.getJsonObjectList()
    fun getStringList(array: JSONArray): List<String> = array.stringList()
    fun toDateOrNull(value: Any?): Date? = value.toDateOrNull()
    fun toDateOrNow(value: Any?): Date = value.toDateOrNow()
}

/** A present, non-null value only; JSONObject.optX would turn a missing key into "" or 0. */
private fun JSONObject.valueOrNull(key: String): Any? = if (has(key) && !isNull(key)) get(key) else null

fun JSONObject.getStringOrNull(key: String): String? = valueOrNull(key)?.toString()

fun JSONObject.getIntOrNull(key: String): Int? = when (val v = valueOrNull(key)) {
    is Number -> v.toInt()
    is String -> v.toIntOrNull()
    else -> null
}

fun JSONObject.optIntOrNull(key: String): Int? = getIntOrNull(key)

fun JSONObject.getDoubleOrNull(key: String): Double? = when (val v = valueOrNull(key)) {
    is Number -> v.toDouble()
    is String -> v.toDoubleOrNull()
    else -> null
}

fun JSONObject.getBooleanOrNull(key: String): Boolean? = when (val v = valueOrNull(key)) {
    is Boolean -> v
    is String -> v.toBooleanStrictOrNull()
    else -> null
}

fun JSONObject.getJsonObjectOrNull(key: String): JSONObject? = valueOrNull(key) as? JSONObject

fun JSONObject.getJsonArrayOrNull(key: String): JSONArray? = valueOrNull(key) as? JSONArray

fun JSONObject.optJSONArrayOrNull(key: String): JSONArray? = getJsonArrayOrNull(key)

fun JSONObject.getDateOrNull(key: String): Date? = valueOrNull(key).toDateOrNull()

/** Nested objects and arrays become maps and lists; keys with null values are left out. */
fun JSONObject.toMap(): Map<String, Any> =
    keys().asSequence().mapNotNull { key -> unwrap(valueOrNull(key))?.let { key to it } }.toMap()

private fun unwrap(value: Any?): Any? = when (value) {
    is JSONObject -> value.toMap()
    is JSONArray -> (0 until value.length()).map { unwrap(value.opt(it).takeUnless { v -> v == JSONObject.NULL }) }
    else -> value
}

fun JSONArray.getJsonObjectList(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

fun JSONArray.toJSONObjectList(): List<JSONObject> = getJsonObjectList()

fun JSONArray.stringList(): List<String> =
    (0 until length()).mapNotNull { i -> if (isNull(i)) null else get(i).toString() }

private val isoPatterns = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

/** ISO-8601 text (with or without fraction and zone; no zone means UTC), or null. */
fun parseIsoDate(text: String): Date? {
    // A fraction longer than milliseconds is cut to three digits, which SSS reads.
    val normalized = text.replace("Z", "+00:00").replace(Regex("(\\.\\d{3})\\d+"), "$1")
    for (pattern in isoPatterns) {
        val format = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        try {
            return format.parse(normalized) ?: continue
        } catch (_: ParseException) {
        }
    }
    return null
}

@JvmName("parseIsoDateText")
fun String.parseIsoDate(): Date? = parseIsoDate(this)

/** A Firestore Timestamp, a Date, epoch milliseconds or ISO text as a Date; anything else null. */
fun Any?.toDateOrNull(): Date? = when (this) {
    is Timestamp -> toDate()
    is Date -> this
    is Number -> Date(toLong())
    is String -> parseIsoDate(this) ?: toLongOrNull()?.let { Date(it) }
    else -> null
}

fun Any?.toDateOrNow(): Date = toDateOrNull() ?: Date()
