/*
 * Fills a list scope with the home screen's sections in a fixed order, one G.j_2.p call per
 * section: header, drop block, optional adult banner, dream header, optional seed stories,
 * character section, carousel, then public section. The two optional sections depend on state read
 * when this builder runs, so which blocks appear follows showAdultBanner and the seedStories in
 * uiState.
 */
package app.story5

import app.profile.DropScreenLambda
import app.story3.DreamStoryContent
import app.story3.StoryAdultBanner
import app.story3.StoryContentLambda

class StoryListContent(
    val headerAction: Function1<Any, Unit>,
    val uiState: h0.W_2<*>,
    val dropAction: Function0<Unit>,
    val showAdultBanner: h0.W_2<*>,
    val openAction: Function1<Any, Unit>,
    val seedAction: Function2<Any, Any, Unit>,
    val seedSecondaryAction: Function0<Unit>,
    val characterSectionTitle: String,
    val sectionLabel: String,
    val itemAction: Function1<Any, Unit>,
    val carouselTitle: String,
    val carouselAction: Function2<Any, Any, Unit>,
    val publicSectionTitle: String,
) : Function1<Any, Unit> {
    override fun invoke(scope: Any) {
        val lazyListScope = scope as G.j_2
        val storyListHeaderLambda = StoryHeaderSection(headerAction, uiState, 1)
        G.j_2.p(lazyListScope, p0.d_2(storyListHeaderLambda, true, -213106450), 3)
        val dropScreenLambda = DropScreenLambda(dropAction, 2)
        G.j_2.p(lazyListScope, p0.d_2(dropScreenLambda, true, -1235167963), 3)
        // The cast needs showAdultBanner to hold a Boolean. When it is false, the banner block is
        // not added.
        if (showAdultBanner.getValue() as Boolean) {
            val storyAdultBannerLambda = StoryAdultBanner(14, showAdultBanner)
            G.j_2.p(lazyListScope, p0.d_2(storyAdultBannerLambda, true, -1386013879), 3)
        }
        val storyListDreamHeaderLambda = StoryHeaderSection(openAction, uiState, 2)
        G.j_2.p(lazyListScope, p0.d_2(storyListDreamHeaderLambda, true, 1195582502), 3)
        // uiState must hold a HomeUiState here, or the cast throws. An empty seedStories list
        // leaves out the seed block.
        if (!(uiState.getValue() as HomeUiState).seedStories.isEmpty()) {
            val storyListDreamContent = DreamStoryContent(seedAction, seedSecondaryAction, uiState, 4)
            G.j_2.p(lazyListScope, p0.d_2(storyListDreamContent, true, 1177191616), 3)
        }
        // StoryDetailSection is used here with flag 0 and again below with flag 1 for the public
        // section. Each use gets its own title and shares the label and the actions.
        val storyListCharacterHeaderLambda = StoryDetailSection(characterSectionTitle, sectionLabel, openAction, itemAction, uiState, 0)
        G.j_2.p(lazyListScope, p0.d_2(storyListCharacterHeaderLambda, true, -668634329), 3)
        val storyListCharacterCarouselLambda = StoryContentLambda(carouselTitle, sectionLabel, carouselAction, itemAction, uiState)
        G.j_2.p(lazyListScope, p0.d_2(storyListCharacterCarouselLambda, true, 1762116136), 3)
        val storyListPublicHeaderLambda = StoryDetailSection(publicSectionTitle, sectionLabel, openAction, itemAction, uiState, 1)
        G.j_2.p(lazyListScope, p0.d_2(storyListPublicHeaderLambda, true, -102100695), 3)
    }
}
