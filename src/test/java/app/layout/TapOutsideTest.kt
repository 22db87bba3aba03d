package app.layout

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tap outside every registered field clears the focus; a tap on a registered field keeps it. */
@RunWith(RobolectricTestRunner::class)
class TapOutsideTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null

    @After fun tearDown() { scenario?.close() }

    @Test
    fun aTapOutsideTheFieldClearsItsFocus() {
        val focused = mutableStateOf(false)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // A touch device: a cleared focus is not handed back to the first focusable.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                val state = rememberState()
                renderState(state) {
                    Column(Modifier.fillMaxSize().withState(state)) {
                        BasicTextField("text", {}, Modifier.withParentBounds().testTag("field")
                            .onFocusChanged { f -> focused.value = f.isFocused })
                        Box(Modifier.size(100.dp).testTag("outside"))
                    }
                }
            }
        }

        compose.onNodeWithTag("field").performClick()
        compose.waitForIdle()
        assertTrue(focused.value)
        compose.onNodeWithTag("field").performClick()
        compose.waitForIdle()
        assertTrue(focused.value)
        compose.onNodeWithTag("outside").performClick()
        compose.waitForIdle()
        assertFalse(focused.value)
    }
}
