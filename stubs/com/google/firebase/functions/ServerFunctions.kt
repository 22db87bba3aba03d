/*
 * The stand-in's server side (no library counterpart): the app's callable server functions, by
 * name, written over the Firestore and Auth stand-ins (see SearchCallables, MissionCallables,
 * DropCallables). A result goes back in the shapes a callable's JSON gives: maps, lists, strings,
 * numbers, booleans, with dates as ISO-8601 strings.
 *
 * Collections (they must match the app's CollectionName): publicStories, characters, userSettings,
 * drop_products, drop_transactions, users/{uid}/missionProgress.
 *
 * purchasesPaid: Google Play purchase verification cannot be had here, so by default every
 * purchase is answered unverified ({success: false}) and nothing is credited; a test may set it to
 * true to have purchases taken as paid.
 */
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Transaction
import java.util.Date

object ServerFunctions {
    @JvmStatic
    @Volatile
    var purchasesPaid = false

    internal const val PUBLIC_STORIES = "publicStories"
    internal const val CHARACTERS = "characters"
    internal const val USER_SETTINGS = "userSettings"
    internal const val DROP_PRODUCTS = "drop_products"
    internal const val DROP_TRANSACTIONS = "drop_transactions"

    private val callables: Map<String, (Map<*, *>) -> Map<String, Any?>> = mapOf(
        "searchPublicStories" to SearchCallables::searchPublicStories,
        "searchCharacters" to SearchCallables::searchCharacters,
        "getMissionStatusFunction" to MissionCallables::getMissionStatus,
        "trackMissionProgressFunction" to MissionCallables::trackMissionProgress,
        "claimMissionRewardFunction" to MissionCallables::claimMissionReward,
        "awardAdRewardDropsV2" to DropCallables::awardAdRewardDrops,
        "checkTransactions" to DropCallables::checkTransactions,
        "processGooglePlayPurchase" to DropCallables::processGooglePlayPurchase,
    )

    internal fun run(name: String, data: Any?): Any? {
        val callable = callables[name] ?: throw FirebaseFunctionsException("NOT_FOUND", FirebaseFunctionsException.Code.NOT_FOUND)
        return wire(callable(data as? Map<*, *> ?: emptyMap<String, Any?>()))
    }

    internal val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /** The signed-in user's uid; a callable that needs one fails UNAUTHENTICATED without it. */
    internal fun uid(): String = FirebaseAuth.getInstance().currentUser?.uid
        ?: throw FirebaseFunctionsException("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED)

    internal fun invalid(message: String): Nothing =
        throw FirebaseFunctionsException(message, FirebaseFunctionsException.Code.INVALID_ARGUMENT)

    /** The value of a Task of the Firestore stand-in, whose Tasks are complete when returned. */
    internal fun <T> Task<T>.done(): T {
        check(isComplete) { "Task not complete" }
        exception?.let { throw it }
        return result
    }

    internal fun <T> transaction(body: (Transaction) -> T): T = db.runTransaction { body(it) }.done()

    internal fun settingsRef(uid: String): DocumentReference = db.collection(USER_SETTINGS).document(uid)

    internal fun count(data: Map<*, *>, vararg keys: String): Long =
        keys.firstNotNullOfOrNull { (data[it] as? Number)?.toLong() } ?: 0L

    /** Drops as the app's DropBalance reads them: free, premium and paid. */
    internal fun balance(settings: Map<*, *>): Long =
        count(settings, "points", "freeDrops") + count(settings, "premiumPoints") + count(settings, "paidPoints", "purchasedDrops")

    /**
     * In the transaction (after its reads): adds amount drops of pointType "free" or "paid" to the
     * settings (userSettings/{uid}, as read) and records the drop transaction at transactionRef.
     * Returns the new balance.
     */
    internal fun credit(
        tx: Transaction, uid: String, settings: MutableMap<String, Any?>, pointType: String, amount: Long, source: String,
        transactionRef: DocumentReference, referenceId: String?, metadata: Map<String, String>?,
    ): Long {
        val now = Timestamp.now()
        if (pointType == "paid") settings["paidPoints"] = count(settings, "paidPoints", "purchasedDrops") + amount
        else settings["points"] = count(settings, "points", "freeDrops") + amount
        settings["lastUpdatedAt"] = now
        tx.set(settingsRef(uid), settings)
        val record = mutableMapOf<String, Any?>(
            "userId" to uid, "type" to "earn", "source" to source, "amount" to amount, "timestamp" to now, "pointType" to pointType
        )
        referenceId?.let { record["referenceId"] = it }
        metadata?.let { record["metadata"] = it }
        tx.set(transactionRef, record)
        return balance(settings)
    }

    private fun wire(value: Any?): Any? = when (value) {
        is Timestamp -> value.toDate().toInstant().toString()
        is Date -> value.toInstant().toString()
        is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
        is Map<*, *> -> value.entries.associate { (key, item) -> key.toString() to wire(item) }
        is List<*> -> value.map(::wire)
        else -> value
    }
}
