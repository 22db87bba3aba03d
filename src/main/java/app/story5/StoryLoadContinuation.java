package app.story5;

public final class StoryLoadContinuation extends u8.c_2 {

    public int flags;

    public Object result;

    public int flags2;

    public StoryLoadContinuation(s8.d_2 completion) {
        super(completion);
    }

    @Override

    public final Object invokeSuspend(Object p0) {
        // The resumed value is stored before searchCharacters is re-entered with this continuation
        // and zero or null arguments.
        result = p0;
        // Mark the continuation as resumed before re-entering the suspend function
        flags2 |= 0x80000000;
        return DreamSearchKt.searchCharacters(0, 0, null, this);
    }

}
