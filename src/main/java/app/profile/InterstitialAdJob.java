/*
 * Asks AdRewardService to show an ad when the selected section is AD and both the blocked and
 * shown flags are false. Each invocation copies the holders into a new job and checks them once,
 * synchronously.
 */
package app.profile;

import android.content.Context;

import app.story2.AdRewardService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows an ad when the ad section is selected and neither flag blocks it.
 */
public final class InterstitialAdJob extends SuspendLambda implements Function2 {
    public final Context context;
    public final h0.W_2 selectedSection;
    public final h0.W_2 adsBlocked;
    public final h0.W_2 adShown;

    public InterstitialAdJob(Context context, h0.W_2 selectedSection, h0.W_2 adsBlocked, h0.W_2 adShown,
            Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.selectedSection = selectedSection;
        this.adsBlocked = adsBlocked;
        this.adShown = adShown;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        h0.W_2 blocked = adsBlocked;
        h0.W_2 shown = this.adShown;
        return new InterstitialAdJob(context, selectedSection, blocked, shown, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InterstitialAdJob job = (InterstitialAdJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke runs the body directly and returns Unit whatever the body returns.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        // Both flags are unboxed directly, so a null in either holder throws a
        // NullPointerException rather than counting as false. adShown is only read here, and
        // showing the ad does not set it.
        if ((Section) selectedSection.getValue() == Section.AD && !(Boolean) adsBlocked.getValue()
                && !(Boolean) adShown.getValue()) {
            Q8.c_2 lock = AdRewardService.lock;
            AdRewardService.showAd(context);
        }
        return Unit.INSTANCE;
    }
}
