/*
 * Renders one mission card by emitting nested containers through the composer passed to invoke. An
 * outer column holds a title row with the reward block, an optional description, and a row with a
 * progress track and an action button. Each container opens with the same sequence and is closed
 * through composer.p(true). Every open must stay matched with a close when elements are added or
 * moved. The button forwards clicks to the supplied onClick.
 */
package app.profile;

import E.B0_2;
import E.D0_2;
import E.E0_2;
import E.I0_2;

import com.obneren.mimel.core.models.economy.Mission;

import e0.E1_2;
import e0.U2_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import theme.AppColors;

/**
 * Card content for a single mission: title, reward, description, progress bar and action button.
 */
public final class MissionCard implements Function2 {
    public final Mission mission;
    public final C0.n_2 buttonBrush;
    public final boolean enabled;
    public final boolean loading;
    public final Function0 onClick;
    /**
     * progress is used unchanged, both as the inner bar's fill and to pick the button text colour;
     * nothing here clamps it.
     */
    public final float progress;
    public final boolean claimed;
    public final String buttonLabel;

    public MissionCard(Mission mission, C0.n_2 buttonBrush, boolean enabled, boolean loading, Function0 onClick,
            float progress, boolean claimed, String buttonLabel) {
        this.mission = mission;
        this.buttonBrush = buttonBrush;
        this.enabled = enabled;
        this.loading = loading;
        this.onClick = onClick;
        this.progress = progress;
        this.claimed = claimed;
        this.buttonLabel = buttonLabel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        h0.q_2 composer = (h0.q_2) composerArg;
        // When the low two bits of changed equal 2 and composer.F() returns true, only
        // composer.W() runs and no content is emitted. For example, changed 6 gives 6 & 3 = 2. Any
        // other value builds the whole card.
        if ((((Number) changed).intValue() & 3) == 2 && composer.F()) {
            composer.W();
        } else {
            // padding 16 is reused as the reward icon size and the button's horizontal padding, so
            // changing it changes all three.
            float padding = 16;
            v0.o_2 modifier = v0.o_2.a;
            v0.r_2 paddedModifier = E.f_2.z(modifier, padding);
            // spacing 12 sets the outer column gap, the spacer before the button and the button's
            // corner shape.
            float spacing = 12;
            E.C_2 columnPolicy = E.B.a(E.l.g(spacing), v0.c_2.D, composer, 6);
            int columnHash = Long.hashCode(composer.T);
            h0.l0_2 columnLocals = composer.l();
            v0.r_2 columnModifier = v0.a_2.c(composer, paddedModifier);
            U0.h_2.i.getClass();
            U0.f_2 nodeFactory = U0.g_2.b;
            // Every container below repeats this open sequence. A key hash from composer.T and the
            // locals are read first. Then composer.S selects k with the node factory or p0.
            // Finally the measure policy, locals, key hash, callback and modifier are applied in
            // that order.
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            U0.e_2 setMeasurePolicy = U0.g_2.f;
            h0.r_2.E(setMeasurePolicy, composer, columnPolicy);
            U0.e_2 setLocals = U0.g_2.e;
            h0.r_2.E(setLocals, composer, columnLocals);
            Integer integer = columnHash;
            U0.e_2 setKeyHash = U0.g_2.g;
            h0.r_2.w(composer, integer, setKeyHash);
            U0.d_2 nodeCallback = U0.g_2.h;
            h0.r_2.A(composer, nodeCallback);
            U0.e_2 setModifier = U0.g_2.d;
            h0.r_2.E(setModifier, composer, columnModifier);

            // Title row
            v0.i_2 verticalCenter = v0.c_2.B;
            E.e_2 rowStart = E.l.a;
            D0_2 titleRowPolicy = B0_2.a(rowStart, verticalCenter, composer, 48);
            int titleRowHash = Long.hashCode(composer.T);
            h0.l0_2 titleRowLocals = composer.l();
            v0.r_2 titleRowModifier = v0.a_2.c(composer, modifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, titleRowPolicy);
            h0.r_2.E(setLocals, composer, titleRowLocals);
            // F2.a_2.q receives the same key-hash setter and node callback that the outer column
            // applied in two separate calls.
            F2.a_2.q(titleRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, titleRowModifier);
            Mission mission = this.mission;
            String title = mission.getTitle();
            // A null title falls back to the key of the mission's type.
            String titleText = title == null ? mission.getType().getKey() : title;
            long titleSize = e.f_2.l(18);
            j1.t_2 titleWeight = j1.t_2.x;
            long primaryText = AppColors.textPrimary;
            U2_2.b(titleText, null, primaryText, titleSize, null, titleWeight, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 1597440, 0, 262058);
            E.f_2.g(composer, E0_2.a(modifier));

            // Reward column
            v0.h_2 horizontalCenter = v0.c_2.F;
            E.C_2 rewardColumnPolicy = E.B.a(E.l.c, horizontalCenter, composer, 48);
            int rewardColumnHash = Long.hashCode(composer.T);
            h0.l0_2 rewardColumnLocals = composer.l();
            v0.r_2 rewardColumnModifier = v0.a_2.c(composer, modifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, rewardColumnPolicy);
            h0.r_2.E(setLocals, composer, rewardColumnLocals);
            F2.a_2.q(rewardColumnHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, rewardColumnModifier);
            float smallSpacing = 4;
            D0_2 rewardRowPolicy = B0_2.a(E.l.g(smallSpacing), verticalCenter, composer, 54);
            int rewardRowHash = Long.hashCode(composer.T);
            h0.l0_2 rewardRowLocals = composer.l();
            v0.r_2 rewardRowModifier = v0.a_2.c(composer, modifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, rewardRowPolicy);
            h0.r_2.E(setLocals, composer, rewardRowLocals);
            F2.a_2.q(rewardRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, rewardRowModifier);
            // This drawable id is the same one the stats card uses for its balance icon.
            G0.b_2 rewardIcon = W4.g_2.g0(2131165397, composer, 0);
            v0.r_2 iconModifier = I0_2.l(modifier, padding);
            long accent = AppColors.accent;
            y.v_2.c(rewardIcon, iconModifier, null, null, 0.0F, new C0.k_2(accent, 5), composer, 440, 56);
            U2_2.b(String.valueOf(mission.getRewardDrops()), null, primaryText, e.f_2.l(18), null, j1.t_2.y, null, 0L,
                    null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 262058);
            // Closes the inner reward row, so the label below goes into the reward column under
            // the icon and count.
            composer.p(true);
            String rewardLabel = Z8.b_2.U(2131886526, composer);
            long rewardLabelSize = e.f_2.l(11);
            long secondaryText = AppColors.textSecondary;
            U2_2.b(rewardLabel, null, secondaryText, rewardLabelSize, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, null, composer, 24576, 0, 262122);
            // These two closes end the reward column and then the title row, returning to the
            // outer column.
            composer.p(true);
            composer.p(true);

            String description = mission.getDescription();
            // The b0 group and the p(false) after it are entered even when description is null.
            // Only the text inside is skipped, so the open and close stay paired.
            composer.b0(-1181158698);
            if (description != null) {
                U2_2.b(description, null, secondaryText, e.f_2.l(14), null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, composer, 24576, 0, 262122);
            }
            composer.p(false);

            // Progress bar and action button
            D0_2 progressRowPolicy = B0_2.a(rowStart, verticalCenter, composer, 48);
            int progressRowHash = Long.hashCode(composer.T);
            h0.l0_2 progressRowLocals = composer.l();
            v0.r_2 progressRowModifier = v0.a_2.c(composer, modifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, progressRowPolicy);
            h0.r_2.E(setLocals, composer, progressRowLocals);
            F2.a_2.q(progressRowHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, progressRowModifier);
            v0.r_2 weightedModifier = E0_2.a(modifier);
            // trackHeight 8 sets the track and bar height and the button's vertical padding.
            // smallSpacing 4 sets the track and bar corner shapes and the reward row gap.
            float trackHeight = 8;
            v0.r_2 trackModifier = y.v_2.f(I0_2.f(weightedModifier, trackHeight), C0.q_2.c(C0.q_2.b, 0.2F),
                    L.e_2.b(smallSpacing));
            S0.Q_2 trackPolicy = E.t_2.d(v0.c_2.a, false);
            int trackHash = Long.hashCode(composer.T);
            h0.l0_2 trackLocals = composer.l();
            v0.r_2 trackNodeModifier = v0.a_2.c(composer, trackModifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, trackPolicy);
            h0.r_2.E(setLocals, composer, trackLocals);
            F2.a_2.q(trackHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, trackNodeModifier);
            // The inner bar takes progress directly. It uses the success colour once the mission
            // reports completed, whatever the progress, and the accent colour otherwise.
            float fill = progress;
            E.t_2.a(y.v_2.f(I0_2.f(I0_2.d(modifier, fill), trackHeight),
                    mission.isCompleted() ? AppColors.success : accent, L.e_2.b(smallSpacing)), composer, 0);
            // Closes the track container that holds the bar.
            composer.p(true);
            E.f_2.g(composer, I0_2.p(modifier, spacing));
            v0.r_2 buttonBackground = y.v_2.e(z0.g_2.b(modifier, L.e_2.b(spacing)), this.buttonBrush, null, 6);
            boolean isEnabled = this.enabled;
            boolean isLoading = loading;
            // The button accepts clicks only while it is enabled and not loading. Example: enabled
            // true and loading true leaves it unclickable and shows the indicator below.
            boolean clickable = isEnabled && !isLoading;
            v0.r_2 buttonModifier = E.f_2.A(y.v_2.l(14, onClick, null, buttonBackground, clickable), padding,
                    trackHeight);
            S0.Q_2 buttonPolicy = E.t_2.d(v0.c_2.e, false);
            int buttonHash = Long.hashCode(composer.T);
            h0.l0_2 buttonLocals = composer.l();
            v0.r_2 buttonNodeModifier = v0.a_2.c(composer, buttonModifier);
            composer.f0();
            if (composer.S) {
                composer.k(nodeFactory);
            } else {
                composer.p0();
            }
            h0.r_2.E(setMeasurePolicy, composer, buttonPolicy);
            h0.r_2.E(setLocals, composer, buttonLocals);
            F2.a_2.q(buttonHash, composer, setKeyHash, composer, nodeCallback);
            h0.r_2.E(setModifier, composer, buttonNodeModifier);
            // Each branch opens its own b0 group with a distinct key and closes it with p(false),
            // so either branch leaves the nesting balanced.
            if (isLoading) {
                composer.b0(-701448130);
                long indicatorColor = C0.q_2.d;
                E1_2.a(I0_2.l(modifier, padding), indicatorColor, 2, 0L, 0, 0.0F, composer, 438, 56);
                composer.p(false);
            } else {
                composer.b0(-701180042);
                long buttonTextSize = e.f_2.l(14);
                j1.t_2 buttonWeight = j1.t_2.f;
                // Claimed wins over progress and shows the success colour. Otherwise progress
                // below 1.0 selects C0.q_2.c and 1.0 or more selects C0.q_2.d. Example: unclaimed
                // at 0.5 picks C0.q_2.c, and unclaimed at 1.0 picks C0.q_2.d.
                long buttonTextColor = this.claimed ? AppColors.success : fill < 1.0F ? C0.q_2.c : C0.q_2.d;
                U2_2.b(buttonLabel, null, buttonTextColor, buttonTextSize, null, buttonWeight, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 1597440, 0, 262058);
                composer.p(false);
            }
            // Three containers are still open here: the button, the progress row and the outer
            // column, matching the three true arguments.
            o.E_2.y(composer, true, true, true);
        }
        return Unit.INSTANCE;
    }
}
