/*
 * When run, boxes the int given at construction as an Integer and writes it into the held h0.W_2
 * through setValue, replacing whatever it held.
 */
package app.story3;

public final class SetStateValueAction implements B8.a_2 {
    public final int value;
    public final h0.W_2 state;

    public SetStateValueAction(int value, h0.W_2 state) {
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int unset = StoryScreenKt.unset;
        h0.W_2 mutableState = this.state;
        Integer num = this.value;
        mutableState.setValue(num);
        return o8.o_2.a;
    }
}
