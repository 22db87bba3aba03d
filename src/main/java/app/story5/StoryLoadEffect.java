/*
 * Each invoke makes a fresh copy through create and runs invokeSuspend on that copy. That run
 * hands a new MergeCharacterLambda built from the view model and both strings to L8.D_2.w, along
 * with the view model's viewModelScope.
 */
package app.story5;

public final class StoryLoadEffect extends u8.i_2 implements B8.e_2 {
	public final MyStoriesViewModel viewModel;
    public final String arg1;
    public final String arg2;

    public StoryLoadEffect(MyStoriesViewModel vm, String str, String str2, s8.d_2 completion) {
        super(2, completion);
        viewModel = vm;
        arg1 = str;
        arg2 = str2;
    }

    @Override

    public final s8.d_2 create(Object p0, s8.d_2 completion) {
        // Returns a new instance rather than this, so each run works on its own copy with the
        // given completion.
        return new StoryLoadEffect(viewModel, arg1, arg2, completion);
    }

    @Override

    public final Object invoke(Object p0, Object p1) {

        Object obj = create((L8.B) p0, (s8.d_2) p1);
        o8.o_2 unit = o8.o_2.a;
        ((StoryLoadEffect) obj).invokeSuspend(unit);
        // Returns o8.o_2.a whatever invokeSuspend returned.
        return unit;

    }

    @Override

    public final Object invokeSuspend(Object p0) {

        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;

        e6.a_2.p(p0);

        MyStoriesViewModel obj = viewModel;

	    L8.B ViewModelKtgetViewModelScope = androidx.lifecycle.ViewModelKt.getViewModelScope(obj);

        // MergeCharacterLambda receives arg2 before arg1, the reverse of the constructor order.
        L8.D_2.w(ViewModelKtgetViewModelScope, null, new MergeCharacterLambda(obj, arg2, arg1, null), 3);

        return o8.o_2.a;

    }

}
