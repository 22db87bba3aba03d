/*
 * Carries StoryRepository2.fetchProduct across a suspension, keeping its FirestoreDocumentRef in
 * productRequest.
 */
package app.story2;

import app.firestore.FirestoreDocumentRef;

public final class ProductFetchContinuation extends u8.c_2 {
    public FirestoreDocumentRef productRequest;
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public ProductFetchContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Stores the resumed value, marks resumeLabel with the sign bit and re-enters fetchProduct
     * with null, so the request comes from productRequest.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.fetchProduct(null, this);
    }
}
