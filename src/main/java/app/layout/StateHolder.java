package app.layout;

import S0.w_2;
import t0.s_2;

/**
 * store exists as soon as the holder does, and pending starts as null.
 */
public final class StateHolder {
    public final s_2 store = new s_2();
    public w_2 pending;
}
