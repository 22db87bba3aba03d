/*
 * Captures every argument of a.a_2.d and replays that call each time it is invoked with a
 * composer, so the same layout call can run again with the same inputs. The incoming changed
 * Integer is unboxed, so it must be non-null, but its value is not used. The flags passed on are
 * derived from the captured fields instead.
 */
package app.scene;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SceneLayoutLambda implements Function2 {

    public final v0.r_2 scope;
    public final LazyListState state;
    public final E.v0_2 pagerState;
    public final boolean enabled;
    public final A.p_2 config;
    public final boolean flag;
    public final y.q_2 modifierState;
    public final v0.d_2 arrangement;
    public final E.k_2 padding;
    public final v0.i_2 alignment;
    public final E.i_2 spacing;
    public final Function1 content;
    /**
     * The captured flags, used for the first flags argument after bit 0 is set.
     */
    public final int changedFlags;
    public final int forcedFlags; public final int extraFlags;

    public SceneLayoutLambda(v0.r_2 scope, LazyListState state, E.v0_2 pagerState, boolean enabled, A.p_2 config, boolean flag, y.q_2 modifierState, v0.d_2 arrangement, E.k_2 padding, v0.i_2 alignment, E.i_2 spacing, Function1 content, int changedFlags, int forcedFlags, int extraFlags) {
        this.scope = scope;
        this.state = state;
        this.pagerState = pagerState;
        this.enabled = enabled;
        this.config = config;
        this.flag = flag;
        this.modifierState = modifierState;
        this.arrangement = arrangement;
        this.padding = padding;
        this.alignment = alignment;
        this.spacing = spacing;
        this.content = content;
        this.changedFlags = changedFlags;
        this.forcedFlags = forcedFlags; this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        h0.q_2 composer = (h0.q_2) composerObj;
        ((Integer) changedObj).intValue();
        // changedFlags gets bit 0 set before h0.r_2.H, while forcedFlags goes through h0.r_2.H
        // unchanged and extraFlags is passed as captured. For example, changedFlags 6 reaches H as
        // 7.
        int updatedChanged = h0.r_2.H(this.changedFlags | 1);
        int updatedForced = h0.r_2.H(this.forcedFlags);
        a.a_2.d(this.scope, this.state, this.pagerState, this.enabled, this.config, this.flag, this.modifierState, this.arrangement, this.padding, this.alignment, this.spacing, this.content, composer, updatedChanged, updatedForced, this.extraFlags);
        return Unit.INSTANCE;
    }
}
