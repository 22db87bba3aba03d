package images

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import app.character.normalizeImageUrl
import app.layout.ConstrainedContent
import com.obneren.mimel.core.models.domain.FaceDetectionRect

/**
 * A portrait that fills [modifier]'s box: ConstrainedContent zooms and shifts the picture so the
 * detected face sits in the middle, or crops it centred when there is no face.
 */
@Composable
fun FaceCroppedImage(url: String?, faceDetection: FaceDetectionRect?, modifier: Modifier) {
    val imageSize = remember(url) { mutableStateOf<IntSize?>(null) }
    BoxWithConstraints(modifier.clipToBounds()) {
        ConstrainedContent(faceDetection, imageSize, normalizeImageUrl(url, true), Color.Gray.copy(alpha = 0.2f))
    }
}
