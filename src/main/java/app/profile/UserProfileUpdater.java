/*
 * Writes a new UserProfile into ProfileViewModel.profileState. create binds a fresh instance to
 * the same model and stores the value in profile. invoke goes through create and runs
 * invokeSuspend at once, and invokeSuspend replaces the state with a ProfileUiState copy holding
 * that profile.
 */
package app.profile;

import com.obneren.mimel.core.models.UserProfile;

public final class UserProfileUpdater extends u8.i_2 implements B8.e_2 {
	public Object profile;
	public final ProfileViewModel model;

	public UserProfileUpdater(ProfileViewModel model, s8.d_2 continuation) {
		super(2, continuation);
		this.model = model;
	}

	@Override
	public final s8.d_2 create(Object value, s8.d_2 continuation) {
		UserProfileUpdater updater = new UserProfileUpdater(model, continuation);
		updater.profile = value;
		return updater;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		UserProfileUpdater updater = (UserProfileUpdater) create((UserProfile) p1, (s8.d_2) p2);
		o8.o_2 unit = o8.o_2.a;
		updater.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		t8.a_2 suspended = t8.a_2.COROUTINE_SUSPENDED;
		e6.a_2.p(result);
		UserProfile newProfile = (UserProfile) profile;
		O8.Q_2 state = this.model.profileState;
		// Each attempt reads the current state again and rebuilds the copy from it, so no update
		// to other fields made in between is overwritten.
		Object value;
		// retry until the compare-and-set of the new state succeeds
		while (!state.g(value = state.getValue(), ProfileUiState.copy$default((ProfileUiState) value, newProfile, null, null, false, 30))) {
		}
		return o8.o_2.a;
	}
}
