/*
 * Carries the state of MyStoriesViewModel.fetchStory across a suspension. When resumed, it records
 * the incoming value, marks label and calls fetchStory again with a null argument and itself as
 * the continuation.
 */
package app.story5;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStoryContinuation extends ContinuationImpl {
    /**
     * Written by fetchStory before a suspension and read back when it resumes.
     */
    public String characterId;
    public Object result;
    public int label;
    public final MyStoriesViewModel owner;

    public FetchStoryContinuation(MyStoriesViewModel myStoriesViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = myStoriesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption.
        this.label |= 0x80000000;
        return MyStoriesViewModel.fetchStory(this.owner, null, this);
    }
}
