/*
 * Turns incoming push messages into tap-to-open notifications and forwards new tokens to the user
 * session. A message is dropped when both title and body are blank. Otherwise a link taken from
 * the data map, or one built from a story id, becomes the data of a VIEW intent to the main
 * activity, wrapped in an immutable pending intent.
 */
package com.obneren.mimel.core.services

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.story2.UserSession
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obneren.mimel.R
import com.obneren.mimel.app.MainActivity

class MimelFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data ?: emptyMap()

        val title = remoteMessage.notification?.title
        val content = remoteMessage.notification?.body

        // Don't show empty notifications
        if ((title.isNullOrBlank()) && (content.isNullOrBlank())) return

        val storyIdValue = data["storyId"] ?: data["story_id"]
        val link = data["deep_link"] ?: data["deeplink"] ?: data["url"]
        
        val deepLinkUri = if (!link.isNullOrBlank()) {
            android.net.Uri.parse(link)
        } else if (!storyIdValue.isNullOrBlank()) {
            android.net.Uri.parse("mimel://story-share/$storyIdValue")
        } else {
            null
        }

        val intent = Intent(this, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            this.data = deepLinkUri
        }
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, "mimel_updates")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title ?: getString(R.string.noti_default_title))
            .setContentText(content ?: "")
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationBuilt = builder.build()

        // On Android 13 and later the notification is silently dropped without the runtime
        // notification permission; earlier versions post it with no check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }
        }

        // The id comes from the truncated current time, so each message usually gets its own
        // notification instead of replacing the previous one.
        NotificationManagerCompat.from(this).notify(System.currentTimeMillis().toInt(), notificationBuilt)
    }

    override fun onNewToken(token: String) {
        UserSession.registerFcmToken(this, token)
    }
}
