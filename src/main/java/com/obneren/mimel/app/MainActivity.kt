/*
 * Shows the app's single Compose screen and passes incoming link URIs to a shared MainViewModel.
 * In onCreate the splash stays up while the view model reports loading, and the launch URI is
 * handed over. On newer Android versions notification permission is requested before the themed
 * content is set. Intents that reach the running activity later go through the same handleUri path
 * in onNewIntent.
 */
package com.obneren.mimel.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import app.dream.MainViewModel
import com.obneren.mimel.R

class MainActivity : ComponentActivity() {
    /**
     * Created on first access, which happens in onCreate after super.onCreate; it is scoped to
     * this activity, so it outlives configuration changes.
     */
    private val linkViewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts; the callback is empty, so a denial has no effect here.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be installed before super.onCreate so the splash theme is applied.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // Checked on each draw; the splash stays until isLoading turns false.
        splashScreen.setKeepOnScreenCondition { linkViewModel.isLoading.value }
        enableEdgeToEdge()
        // Handle the URI of the launch intent
        linkViewModel.handleUri(intent?.data)

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        setContent {
            MaterialTheme(
                colorScheme = DreamColors,
                typography = DreamTypography,
                shapes = DreamShapes
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Transparent
                ) {
                    val backgroundPainter = painterResource(R.drawable.bg_splash)
                    // The image is drawn first, so AppNavHost lies on top of it; the transparent
                    // Surface keeps the image visible.
                    Box(modifier = Modifier.fillMaxSize()) {
                        Image(
                            painter = backgroundPainter,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            alignment = Alignment.Center
                        )
                        AppNavHost()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launch intent.
        setIntent(intent)
        linkViewModel.handleUri(intent?.data)
    }
}
