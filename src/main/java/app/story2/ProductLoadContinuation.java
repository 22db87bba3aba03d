/*
 * Carries StoryRepository2.loadProduct across a suspension, keeping its FirestoreDocumentRef in
 * productRequest.
 */
package app.story2;

import app.firestore.FirestoreDocumentRef;

public final class ProductLoadContinuation extends u8.c_2 {
    public FirestoreDocumentRef productRequest;
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public ProductLoadContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Marks resumeLabel with the sign bit and calls loadProduct again with null, so the request
     * comes from productRequest.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.loadProduct(null, this);
    }
}
