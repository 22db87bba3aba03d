package app.story.compose

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.exifinterface.media.ExifInterface
import androidx.test.core.app.ActivityScenario
import app.character.decodeOrientedBitmap
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CharacterPortraitTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private var decorView: View? = null

    @After fun close() {
        scenario?.close()
    }

    /** A 200x100 picture: red on the left half, blue on the right. */
    private fun picture(): File {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        Canvas(bitmap).drawRect(100f, 0f, 200f, 100f, Paint().apply { color = Color.BLUE })
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun pixel(x: Float, y: Float): Int {
        val view = decorView!!
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        return shot.getPixel(x.toInt(), y.toInt())
    }

    /** The story start's character card zooms and shifts the portrait so the detected face (the blue half) fills it. */
    @Test
    fun characterCardCentresThePortraitOnTheFace() {
        val character = StoryCharacter(
            characterId = "c1", name = "Mika", displayName = "Mika", gender = CharacterGender.Female, age = "20",
            role = CharacterRole.Romanceable, personality = "calm", speakingStyle = "", appearance = "",
            image = android.net.Uri.fromFile(picture()).toString(), faceDetection = FaceDetectionRect(0.5, 0.0, 0.5, 1.0),
            initialRomanceLevel = 0,
        )
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent { StoryComposeUtils.CharacterCard(character, selected = false, highlighted = false, onClick = {}) }
            decorView = it.window.decorView
        }

        // The portrait is 60dp square, 12dp in from the card's left edge and centred vertically.
        // A point a quarter across it shows the red half when the picture is only cropped centred.
        val card = compose.onNodeWithText("Mika").fetchSemanticsNode().boundsInWindow
        val dp = app.resources.displayMetrics.density
        val x = card.left + 12 * dp + 15 * dp
        val y = card.center.y
        // The picture loads off the main thread; its result is posted to the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (pixel(x, y) != Color.BLUE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(Integer.toHexString(Color.BLUE), Integer.toHexString(pixel(x, y)))
    }

    /** A photo stored sideways and mirrored (EXIF 5 or 7) is turned upright before its face is looked for. */
    @Test
    fun mirroredSidewaysPhotosAreTurnedUpright() {
        // Stored 40x20, blue with a red block in the top right quarter.
        val stored = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        stored.eraseColor(Color.BLUE)
        Canvas(stored).drawRect(20f, 0f, 40f, 10f, Paint().apply { color = Color.RED })
        // 5 (transpose) shows the block at the bottom left of the upright 20x40 picture, 7 (transverse) at the top right.
        for ((orientation, redAt) in listOf(5 to (5 to 30), 7 to (15 to 10))) {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "exif$orientation.jpg")
            file.outputStream().use { stored.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            ExifInterface(file).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
            val upright = decodeOrientedBitmap(file.readBytes())!!
            assertEquals(20 to 40, upright.width to upright.height)
            val pixel = upright.getPixel(redAt.first, redAt.second)
            assertTrue("orientation $orientation", Color.red(pixel) > 200 && Color.blue(pixel) < 60)
        }
    }
}
