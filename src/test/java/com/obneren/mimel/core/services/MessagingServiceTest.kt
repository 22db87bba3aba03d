package com.obneren.mimel.core.services

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Bundle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The service is looked up by name: it stays in README's Left out list until MainActivity (its tap
 * target) compiles, and these tests are skipped until then.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @After fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun service(): FirebaseMessagingService {
        val type = runCatching { Class.forName("com.obneren.mimel.core.services.MimelFirebaseMessagingService") }.getOrNull()
        assumeTrue("MimelFirebaseMessagingService is not compiled yet", type != null)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildService(type as Class<out Service>).create().get() as FirebaseMessagingService
    }

    /** A push as FCM hands it over: notification title and body, plus data. */
    private fun push(title: String, body: String, data: Map<String, String>) = RemoteMessage(Bundle().apply {
        putString("gcm.n.e", "1")
        putString("gcm.n.title", title)
        putString("gcm.n.body", body)
        data.forEach { (k, v) -> putString(k, v) }
    })

    @Test
    fun aPushShowsASystemNotificationThatOpensTheStory() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service().onMessageReceived(push("New chapter", "Your story goes on", mapOf("storyId" to "s42")))

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("mimel_updates", shown.channelId)
        assertEquals("New chapter", shown.extras.getCharSequence("android.title").toString())
        assertEquals("Your story goes on", shown.extras.getCharSequence("android.text").toString())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals("com.obneren.mimel.app.MainActivity", tap.component?.className)
        assertEquals("mimel://story-share/s42", tap.dataString)
    }

    @Test
    fun withoutPermissionOrTextNothingIsShown() {
        val service = service()
        service.onMessageReceived(push("Title", "Body", emptyMap()))
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(push("", "", emptyMap()))

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsStoredOnTheUser() = runBlocking {
        val uid = "u-" + UUID.randomUUID()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        service().onNewToken("token-1")

        val users = FirebaseFirestore.getInstance().collection("users").document(uid)
        var data: Map<String, Any?>? = null
        for (i in 0 until 50) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            data = users.get().await().data
            if (data?.get("fcmToken") != null) break
            Thread.sleep(20)
        }
        assertEquals("token-1", data?.get("fcmToken"))
    }
}
