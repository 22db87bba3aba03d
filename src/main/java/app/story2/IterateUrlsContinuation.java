/*
 * Continuation for DropEconomyService.callExternalApi that stores the resumed value and calls that
 * method again with two nulls and itself.
 */
package app.story2;

import app.story.compose.Language;
import java.util.Iterator;
import u8.c_2;

public final class IterateUrlsContinuation extends c_2 {
    public Object result;
    public DropEconomyService repository;
    public Object resultInput;
    public int resumeState;
    public String text;
    public Language info;
    public Iterator iterator;
    public final DropEconomyService owner;
    public String url;

    public IterateUrlsContinuation(DropEconomyService dropEconomyService, c_2 continuation2) {
        super(continuation2);
        this.owner = dropEconomyService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Unlike the other continuations, the resumed value goes into resultInput, and result is
        // left untouched, so code reading the resumed value must use resultInput.
        this.resultInput = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.callExternalApi(null, null, this);
    }
}
