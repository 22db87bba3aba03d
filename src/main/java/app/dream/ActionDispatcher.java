/*
 * Receives values from Kotlin flows and sends each one to a different owner, chosen by the kind
 * fixed at construction. Most kinds cast the owner to a view model and write the value into that
 * model's MutableStateFlow. Kind 6 starts stylus handwriting, kind 7 forwards a float, and every
 * other kind runs the owner's update. The owner and the emitted value must match the kind, because
 * each branch casts both and a mismatch throws ClassCastException. emit returns Unit unless the
 * default branch suspends, in which case it returns the suspension marker so the collecting
 * coroutine pauses.
 */
package app.dream;

import android.os.Build;
import android.view.View;

import app.drop.viewmodel.MissionsViewModel;
import app.drop.viewmodel.StoreUiState;
import app.profile.DropHistoryUiState;
import app.profile.MissionViewModel;
import app.story2.AppTheme;
import app.story4.GameUiState;
import app.story4.StoryGameViewModel;
import app.story5.CharacterSelectionUiState;
import app.story5.GameViewModel;
import app.story5.HomeUiState;
import app.story5.StoryViewModel2;
import com.obneren.mimel.core.models.economy.DropBalance;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import V0.B0_2;

/**
 * Each instance serves one collector site. kind and owner never change after construction, so one
 * class can handle many unrelated flows.
 */
public final class ActionDispatcher implements FlowCollector {

    /**
     * Selects the branch in emit. Values 0 to 7 have their own branch, and any other value falls
     * to the default.
     */
    public final int kind;
    public final Object owner;

    public ActionDispatcher(Object obj, int fileKind) {
        kind = fileKind;
        owner = obj;
    }

    @Override
    public final Object emit(Object input, Continuation cont) {

        // Shared return value for every branch that finishes without suspending.
        final Unit unitRes = Unit.INSTANCE;

        switch (kind) {

            // case 0 — MainViewModel: push the new AppTheme into AppUiState
            case 0: {
                AppTheme newTheme = (AppTheme) input;
                MutableStateFlow<AppUiState> flow = ((MainViewModel) owner).state;
                AppUiState before;
                // Read-modify-write loop. compareAndSet fails if another writer replaced the state
                // after getValue, and the loop then rebuilds the copy from the newer state, so
                // neither update is lost.
                do {
                    before = flow.getValue();
                } while (!flow.compareAndSet(before, AppUiState.copy(before,
                    null, false, null, null, null, false, null, null,
                    null, null, null, null, null, null, false, false, null, null, false, false, newTheme, 25165823)));
                break;
            }

            // case 1 — StoryGameViewModel: forward the balance as an Integer
            case 1: {
                DropBalance freeTokens = (DropBalance) input;
                MutableStateFlow<GameUiState> uiFlow = ((StoryGameViewModel) owner).uiState;
                while (true) {
                    GameUiState uiBefore = uiFlow.getValue();
                    GameUiState uiBefore2 = uiBefore;
                    // A null balance becomes a null count rather than 0. For example, balance 7
                    // gives 7 and null gives null, while kind 5 maps null to 0.
                    Integer tokenCount = (freeTokens != null) ? Integer.valueOf(freeTokens.getBalance()) : null;
                    GameUiState uiAfter = GameUiState.copy(uiBefore,
                        false, false, false, null, null, null, null, null, null,
                        tokenCount, null, null, null, false, 15871);
                    // Compares against the value read at the start of this pass, so a failure
                    // restarts the loop with a fresh read.
                    if (uiFlow.compareAndSet(uiBefore2, uiAfter)) break;
                }
                break;
            }

            // case 2 — MissionViewModel: update coin balance on profile state
            case 2: {
                DropBalance newCoins = (DropBalance) input;
                MutableStateFlow<DropHistoryUiState> profileFlow = ((MissionViewModel) owner).stateFlow;
                while (true) {
                    DropHistoryUiState profileBefore = profileFlow.getValue();
                    DropHistoryUiState profileBefore2 = profileBefore;
                    // The DropBalance object itself is stored, null included, without unwrapping
                    // its balance.
                    DropHistoryUiState profileAfter = DropHistoryUiState.copy(profileBefore,
                        false, null, null, newCoins, null, 23);
                    if (profileFlow.compareAndSet(profileBefore2, profileAfter)) break;
                }
                break;
            }

            // case 3 — MissionsViewModel: update coin balance; handle awaiting state
            case 3: {
                DropBalance newCoins = (DropBalance) input;
                MissionsViewModel missionsVm = (MissionsViewModel) owner;
                MutableStateFlow<StoreUiState> missionFlow = missionsVm.uiStateFlow;

                // The balance is written first, so the checks below see state that already holds
                // newCoins, or a later write made by another thread.
                StoreUiState missionBefore;
                do {
                    missionBefore = missionFlow.getValue();
                } while (!missionFlow.compareAndSet(missionBefore, StoreUiState.copy(missionBefore,
                    newCoins, null, null, null, null, false, false, false, false, false,
                    null, null, false, null, null, null, false, 4194301)));

                // A null balance while a balance update is awaited ends the wait. The pending job
                // is cancelled, the bounds and message are cleared, and then a second state copy
                // is written.
                if (newCoins == null) {
                    if (missionFlow.getValue().isAwaitingBalanceUpdate) {
                        Job job = missionsVm.pendingJob;
                        if (job != null) {
                            // A null cause means the job is cancelled without a specific
                            // exception.
                            job.cancel((CancellationException) null);
                        }
                        // These fields are cleared even when no job existed, so a later wait
                        // starts from empty fields.
                        missionsVm.pendingJob = null;
                        missionsVm.lowerBound = null;
                        missionsVm.upperBound = null;
                        missionsVm.statusMessage = null;
                        StoreUiState missionBefore2;
                        do {
                            missionBefore2 = missionFlow.getValue();
                        } while (!missionFlow.compareAndSet(missionBefore2, StoreUiState.copy(missionBefore2,
                            null, null, null, null, null, false, false, false, false,
                            false, null, null, false, null, null, null, false, 4190207)));
                    }
                } else if (missionFlow.getValue().isAwaitingBalanceUpdate && missionsVm.isBalanceChanged(newCoins)) {
                    // Reached only for a non-null balance while waiting, and only when
                    // isBalanceChanged reports a difference. Otherwise the status message is left
                    // as it is.
                    missionsVm.updateStatusMessage(false);
                }
                break;
            }

            // case 4 — GameViewModel: store coin balance in character-selection state
            case 4: {
                DropBalance newCoins = (DropBalance) input;
                MutableStateFlow<CharacterSelectionUiState> selectFlow = ((GameViewModel) owner).state;
                while (true) {
                    CharacterSelectionUiState selectBefore = selectFlow.getValue();
                    CharacterSelectionUiState selectBefore2 = selectBefore;
                    CharacterSelectionUiState selectAfter = CharacterSelectionUiState.copy(selectBefore,
                        false, null, null, null, newCoins, null, 47);
                    if (selectFlow.compareAndSet(selectBefore2, selectAfter)) break;
                }
                break;
            }

            // case 5 — StoryViewModel2: map balance to coin count in HomeUiState
            case 5: {
                DropBalance newCoins = (DropBalance) input;
                // Unlike kind 1, a missing balance counts as zero coins. Null gives 0, and a
                // balance of 12 gives 12.
                int coinCount = (newCoins != null) ? newCoins.getBalance() : 0;
                MutableStateFlow<HomeUiState> homeFlow = ((StoryViewModel2) owner).state;
                while (true) {
                    HomeUiState homeBefore = homeFlow.getValue();
                    HomeUiState homeBefore2 = homeBefore;
                    HomeUiState homeAfter = HomeUiState.copy(homeBefore,
                        false, null, null, null, null, null, coinCount, null, 191);
                    if (homeFlow.compareAndSet(homeBefore2, homeAfter)) break;
                }
                break;
            }

            // case 6 — kick off stylus-handwriting input on API 34+
            case 6: {
                // The emitted Unit carries no data, and the cast only checks its type.
                Unit unusedUnit = (Unit) input;
                V.q_2 session = (V.q_2) owner;
                // Below SDK 34 this branch does nothing, and emit still returns Unit.
                if (Build.VERSION.SDK_INT >= 34) {
                    session.M().startStylusHandwriting((View) session.b);
                }
                break;
            }

            // case 7 — forward the float value to the owner
            case 7: {
                // Any Number is accepted and converted, so Integer 3 becomes 3.0f.
                float savedValue = ((Number) input).floatValue();
                ((B0_2) owner).a.h(savedValue);
                break;
            }

            // default — run the owner's update unless its current state is final
            default: {
                Unit unusedUnit2 = (Unit) input;
                d2.N_2 qh = (d2.N_2) owner;
                Object currentState = qh.y.t();
                // When the owner's current state is a d2.Y_2 instance, the update is skipped and
                // Unit is returned.
                if (!(currentState instanceof d2.Y_2)) {
                    Object drained = d2.N_2.e(qh, true, cont);
                    // Passes the suspension marker up so the flow collection pauses. When N_2.e
                    // completes directly, its result is discarded and Unit is returned.
                    if (drained == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return drained;
                    }
                }
                break;
            }
        }

        return unitRes;
    }
}
