/*
 * Holds the saved locals and the resume position for MyStoriesViewModel.loadStoriesForCharacter
 * while it is suspended. When resumed, it records the incoming value, marks label and calls
 * loadStoriesForCharacter again, passing null for both ordinary arguments and itself as the
 * continuation.
 */
package app.story5;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStoriesContinuation extends ContinuationImpl {
    /**
     * Fields that loadStoriesForCharacter writes before suspending and reads after resuming; their
     * meaning is fixed by loadStoriesForCharacter.
     */
    public Object data;
    public String key;
    public String value;
    public Serializable characterId;
    public Object result;
    public int label;
    public final MyStoriesViewModel owner;

    public LoadStoriesContinuation(MyStoriesViewModel myStoriesViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = myStoriesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this call as a resumption.
        this.label |= 0x80000000;
        // The nulls are passed because this object, as the continuation, already carries the
        // resume state.
        return this.owner.loadStoriesForCharacter$mimel(null, null, this);
    }
}
