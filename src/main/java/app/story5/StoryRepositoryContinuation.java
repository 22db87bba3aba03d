/*
 * Carries the resumed value, flags and six state fields for re-entering
 * DreamSearchKt.loadSearchResults, which receives this object as its last argument.
 */
package app.story5;

public final class StoryRepositoryContinuation extends u8.c_2 {

    public h0.W_2 loadCharacters;

    public h0.W_2 characters;

    public h0.W_2 error;

    public h0.W_2 loading;

    public h0.W_2 result;

    public h0.W_2 state;

    public int flags;

    public Object result2;

    public StoryRepositoryContinuation(s8.d_2 completion) {
        super(completion);
    }

    @Override

    public final Object invokeSuspend(Object p0) {
        result2 = p0;
        // Mark the continuation as resumed before re-entering the suspend function
        flags |= 0x80000000;
        // Every argument except this object is false, null or 0.
        return DreamSearchKt.loadSearchResults(false, null, null, null, null, 0, null, null, null, null, null, this);
    }

}
