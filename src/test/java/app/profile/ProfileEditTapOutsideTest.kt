package app.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import app.ui.screens.ComposeScreens
import app.ui.screens.ProfileScreen
import com.obneren.mimel.R
import org.junit.Test

/** In the profile editor a tap on the name field keeps its focus, and a tap outside it clears the focus. */
class ProfileEditTapOutsideTest : ProfileFlowBase() {
    @Test
    fun aTapOutsideTheNameFieldClearsItsFocus() {
        signIn()
        // A touch device: a cleared focus is not handed back to the first focusable.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        activity.setContent { ComposeScreens.ProfileScreen(onBack = {}) }
        compose.waitForIdle()
        val name = compose.onNode(hasSetTextAction())
        name.performClick()
        compose.waitForIdle()
        name.assertIsFocused()
        name.performClick()
        compose.waitForIdle()
        name.assertIsFocused()
        compose.onNode(androidx.compose.ui.test.hasText(text(R.string.edit_profile))).performClick()
        compose.waitForIdle()
        name.assertIsNotFocused()
    }
}
