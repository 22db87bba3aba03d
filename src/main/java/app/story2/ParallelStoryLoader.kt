/*
 * Translates a list of stories concurrently and returns them in their original order.
 */
package app.story2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object ParallelStoryLoader {

   suspend fun load(
    stories:
    List<
        com.obneren.mimel.core.models.domain.DreamStory
        >
  ): List<
      com.obneren.mimel.core.models.domain.DreamStory
      > =
    coroutineScope {
      // One async job is started per story, keyed by storyId. With duplicate ids, associate keeps
      // the last job, so every story sharing that id receives the last one's translation.
      val deferredStories =
        stories.associate(
          {
            (
              it.storyId
                  to
                  async {
                    // Translate each story in parallel
                    StoryTranslator.applyStoryTranslation(
                      it,
                      it.storyId
                    )
                  }
              )
          }
        )
      // coroutineScope waits for every job, and a failing job cancels the rest. A null result
      // falls back to the untranslated story.
      stories
        .map({
            deferredStories[
              it.storyId
            ]
              ?.await()
              ?: it
          })
    }
}
