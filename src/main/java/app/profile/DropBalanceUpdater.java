/*
 * Writes a new DropBalance into ProfileViewModel.profileState. create makes a fresh instance bound
 * to the same model and stores the incoming value in balance. invoke builds one through create and
 * runs its invokeSuspend at once, and invokeSuspend replaces the state with a copied
 * ProfileUiState carrying that balance.
 */
package app.profile;

import com.obneren.mimel.core.models.economy.DropBalance;

public final class DropBalanceUpdater extends u8.i_2 implements B8.e_2 {
	public Object balance;
	public final ProfileViewModel model;

	public DropBalanceUpdater(ProfileViewModel model, s8.d_2 continuation) {
		super(2, continuation);
		this.model = model;
	}

	@Override
	public final s8.d_2 create(Object value, s8.d_2 continuation) {
		DropBalanceUpdater updater = new DropBalanceUpdater(model, continuation);
		updater.balance = value;
		return updater;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		DropBalanceUpdater updater = (DropBalanceUpdater) create((DropBalance) p1, (s8.d_2) p2);
		o8.o_2 unit = o8.o_2.a;
		updater.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		t8.a_2 suspended = t8.a_2.COROUTINE_SUSPENDED;
		e6.a_2.p(result);
		DropBalance newBalance = (DropBalance) balance;
		O8.Q_2 state = this.model.profileState;
		// value is re-read on every attempt, so the copy is rebuilt from the latest state and
		// fields that changed in between are kept.
		Object value;
		// retry until the compare-and-set of the new state succeeds
		while (!state.g(value = state.getValue(), ProfileUiState.copy$default((ProfileUiState) value, null, newBalance, null, false, 25))) {
		}
		return o8.o_2.a;
	}
}
