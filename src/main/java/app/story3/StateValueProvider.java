/*
 * Reads the current value of stateRef and derives one result from it, chosen by selector, for use
 * as a lazily computed value.
 */
package app.story3;

import B0.b_2;
import w.o_2;
import X.f0_2;

public final class StateValueProvider implements B8.a_2 {
    public final int selector;
    public final h0.a1_2 stateRef;

    public StateValueProvider(h0.a1_2 stateRef, int selector) {
        this.selector = selector;
        this.stateRef = stateRef;
    }

    @Override
    public final Object invoke() {
        h0.a1_2 state = stateRef;
        switch (selector) {
            // Selectors 0 and 1 pass the title or the description of a CreationUiState to
            // h0.r_2.y.
            case 0:
                return h0.r_2.y(((CreationUiState) state.getValue()).title);
            case 1:
                return h0.r_2.y(((CreationUiState) state.getValue()).description);
            // Selectors 2 and 3 read the long a from a b_2 and wrap it in a new b_2.
            case 2:
                long copied = ((b_2) state.getValue()).a;
                return new b_2(copied);
            case 3:
                o_2 defaultSpec = f0_2.a;
                long copied2 = ((b_2) state.getValue()).a;
                return new b_2(copied2);
            // Selector 4 and every other selector return whether the number is strictly positive,
            // so 0.0 gives false and 0.5 gives true.
            case 4:
                return ((Number) state.getValue()).floatValue() > 0.0f;
            default:
                float value = ((Number) state.getValue()).floatValue();
                return value > 0.0f;
        }
    }
}
