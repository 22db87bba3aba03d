/*
 * Continuation for StoryCoverUploader.deleteAllStoryImages that stores the resumed value and calls
 * that method again; it declares an exception type from the Firebase Storage package.
 */
package app.story2;

import java.util.Iterator;
import u8.c_2;

public final class IteratorContinuation extends c_2 {
    public Object result;
    public Iterator iterator;
    public final StoryCoverUploader owner;
    public int resumeState;
    public StoryCoverUploader service;

    public IteratorContinuation(StoryCoverUploader storyCoverUploader, c_2 continuation2) {
        super(continuation2);
        owner = storyCoverUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws com.google.firebase.storage.e_2 {
        result = obj;
        // Sets only the sign bit, so 3 becomes 0x80000003.
        resumeState |= Integer.MIN_VALUE;
        return owner.deleteAllStoryImages(null, this);
    }
}
