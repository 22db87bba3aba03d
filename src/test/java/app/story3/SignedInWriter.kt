package app.story3

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.story2.AppConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stub.mimelapi.MimelApiServer
import java.util.UUID

/**
 * The story3 tests' setup: the API stand-in started, a new writer signed in with 100 drops and the
 * API clients pointed at the stand-in; all undone after the test. Outer to a Compose rule, it also
 * registers the activity that rule starts.
 */
class SignedInWriter : ExternalResource() {
    val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    val uid = "u-" + UUID.randomUUID()
    val context: Application = ApplicationProvider.getApplicationContext()
    lateinit var server: MimelApiServer

    override fun before() {
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        server = MimelApiServer().start()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Writer")
        runBlocking { setDrops(100) }
    }

    override fun after() {
        server.stop()
        AppConfig.customApiBaseUrl = null
        FirebaseAuth.getInstance().signOut()
    }

    suspend fun setDrops(points: Int) {
        db.collection("userSettings").document(uid)
            .set(mapOf("customApiBaseUrl" to server.baseUrl, "points" to points)).await()
        AppConfig.fetchSettings(uid)
    }
}
