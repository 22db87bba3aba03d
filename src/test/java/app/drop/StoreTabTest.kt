package app.drop

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.AppStart
import com.obneren.mimel.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer

/** From the start (README, -Duser=Aki): the store tab's balance card and its way to the history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class StoreTabTest {
    private val server = MimelApiServer()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            AppStart.signIn("Aki", server.start().baseUrl)
            FirebaseFirestore.getInstance().collection("userSettings").document("user-aki").set(mapOf("paidPoints" to 5L), SetOptions.merge())
        }
        override fun after() {
            FirebaseAuth.getInstance().signOut()
            server.stop()
        }
    }).around(compose)

    @Test
    fun theStoreShowsPurchasedAndFreeDropsAndItsChipOpensTheHistory() {
        compose.waitForIdle()
        AppStart.settle()
        compose.onNodeWithText("Store").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Drop balance") and hasText("55")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Purchased") and hasText("5")).assertExists()
        compose.onNode(hasText("Free") and hasText("50")).assertExists()
        compose.onNodeWithText("History").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Drop balance: 55")).fetchSemanticsNodes().isNotEmpty() }
    }
}
