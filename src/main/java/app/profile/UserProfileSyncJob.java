/*
 * Fills the profile form holders from a loaded UserProfile and resets the pending image and status
 * message. Each invocation rebuilds the job around the same profile, context and holders, then
 * writes them one after another without suspending. When the profile is null nothing is written,
 * so the form keeps what it held.
 */
package app.profile;

import android.content.Context;

import com.obneren.mimel.core.models.GenreCatalog;
import com.obneren.mimel.core.models.RomanticPreference;
import com.obneren.mimel.core.models.UserGender;
import com.obneren.mimel.core.models.UserProfile;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Copies the loaded profile into the editable form state and clears the transient values.
 */
public final class UserProfileSyncJob extends SuspendLambda implements Function2 {
    public final UserProfile profile;
    public final h0.W_2 displayName;
    public final h0.W_2 gender;
    public final h0.W_2 preference;
    public final h0.W_2 birthYear;
    /**
     * context is needed only to normalise genre names into ids.
     */
    public final Context context;
    public final h0.W_2 favoriteGenres;
    public final h0.W_2 profileImageUrl;
    public final h0.W_2 adult;
    public final h0.W_2 ageConfirmedAt;
    public final h0.W_2 pendingImageUri;
    public final h0.W_2 statusMessage;

    public UserProfileSyncJob(UserProfile profile, h0.W_2 displayName, h0.W_2 gender, h0.W_2 preference,
            h0.W_2 birthYear, Context context, h0.W_2 favoriteGenres, h0.W_2 profileImageUrl, h0.W_2 adult,
            h0.W_2 ageConfirmedAt, h0.W_2 pendingImageUri, h0.W_2 statusMessage, Continuation continuation) {
        super(2, continuation);
        this.profile = profile;
        this.displayName = displayName;
        this.gender = gender;
        this.preference = preference;
        this.birthYear = birthYear;
        this.context = context;
        this.favoriteGenres = favoriteGenres;
        this.profileImageUrl = profileImageUrl;
        this.adult = adult;
        this.ageConfirmedAt = ageConfirmedAt;
        this.pendingImageUri = pendingImageUri;
        this.statusMessage = statusMessage;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        h0.W_2 imageUri = pendingImageUri;
        h0.W_2 message = statusMessage;
        return new UserProfileSyncJob(profile, displayName, gender, preference, birthYear, context, favoriteGenres,
                profileImageUrl, adult, ageConfirmedAt, imageUri, message, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UserProfileSyncJob job = (UserProfileSyncJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        e6.a_2.p(result);
        Unit unit = Unit.INSTANCE;
        UserProfile userProfile = profile;
        if (userProfile == null) {
            return unit;
        }
        this.displayName.setValue(userProfile.getDisplayName());
        // Gender and preference are stored as the values fromRaw returns for the profile's raw
        // fields, not the raw values themselves.
        UserGender userGender = UserGender.Companion.fromRaw(userProfile.getGender());
        gender.setValue(userGender);
        RomanticPreference romanticPreference = RomanticPreference.Companion.fromRaw(userProfile.getAttractedTo());
        preference.setValue(romanticPreference);
        birthYear.setValue(userProfile.getBirthYear());
        Iterable<String> genres = (Iterable) userProfile.getFavoriteGenres();
        // The list's capacity comes from p8.n_2.z(genres). The loop then adds one normalised id
        // per stored genre, in order.
        ArrayList list = new ArrayList<>(p8.n_2.z(genres));
        for (String genre : genres) {
            list.add(GenreCatalog.INSTANCE.normalizeToId(context, genre));
        }
        // The result is a Set, so when two stored genres normalise to the same id the form holds
        // that id once.
        Set set = p8.l.l0(list);
        favoriteGenres.setValue(set);
        profileImageUrl.setValue(userProfile.getProfileImageUrl());
        // isAdult is a Boolean object and is stored as is, so a null reaches the holder without
        // becoming false.
        Boolean isAdult = userProfile.isAdult();
        adult.setValue(isAdult);
        ageConfirmedAt.setValue(userProfile.getAgeConfirmedAt());
        // The transient values are cleared only after the profile fields are copied, and only when
        // a profile exists. A null profile leaves them untouched.
        pendingImageUri.setValue(null);
        statusMessage.setValue(null);
        return unit;
    }
}
