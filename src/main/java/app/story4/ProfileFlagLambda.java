/*
 * Returns a value for each kind from 0 to 28, used as an initializer or default. Most kinds wrap a
 * fixed starting value with h0.r_2.y, and each call builds a new holder. Others return a shared
 * object, a fresh object, a random id, or null after reading a static holder. Kind 5 always
 * throws, and any other kind returns Unit.
 */
package app.story4;

import app.store.PurchaseMode;
import app.story5.SelectionStep;
import app.story5.SortOption;
import app.story5.StoryScreens;
import app.theme.AppLocals;

import X.S0_2;

import h0.b1_2;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileFlagLambda implements Function0 {
    public final int kind;

    public ProfileFlagLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 28:
                // A new random UUID string is produced on each call, so the result differs every
                // time.
                return UUID.randomUUID().toString();
            // This covers negative kinds and kinds above 28, as well as any number without its own
            // case.
            default:
                return Unit.INSTANCE;
            case 27:
                return new r1.f_2(0);
            case 26:
                // Y.f_2.a is read before Y.e_2.a is returned, so that holder is loaded first.
                b1_2 holder = Y.f_2.a;
                return Y.e_2.a;
            case 25:
                long d1 = C0.x_2.d(4284612846L);
                long d2 = C0.x_2.d(4281794739L);
                long d3 = C0.x_2.d(4278442694L);
                long d4 = C0.x_2.d(4278290310L);
                long d5 = C0.q_2.d;
                long d6 = C0.x_2.d(4289724448L);
                long b = C0.q_2.b;
                // Argument order matters: d5 fills four of the twelve slots and b fills three.
                return new Y.a_2(d1, d2, d3, d4, d5, d5, d6, d5, b, b, b, d5);
            case 24:
                return S0_2.b;
            case 23:
                // Reading the local only initialises its holder; the default value is null
                h0.A_2 local = X.t0_2.a;
                return null;
            case 22:
                return new X.s0_2(1L);
            case 21:
                S8.e_2 holder2 = L8.N_2.a;
                return S8.d_2.c;
            case 20:
                h0.A_2 local2 = AppLocals.local;
                return null;
            case 19:
                h0.A_2 local3 = T.g_2.a;
                return null;
            // Only reads the value and returns Unit, so callers get no width back.
            case 18:
                float maxCoverWidth = StoryScreens.maxCoverWidth;
                return Unit.INSTANCE;
            case 17:
                // Kinds 17, 14, 6 and 1 all start at false but return separate holders, so they
                // never share state.
                return h0.r_2.y(Boolean.FALSE);
            case 16:
                return h0.r_2.y(SelectionStep.ReasonSelection);
            case 15:
                return h0.r_2.y(null);
            case 14:
                return h0.r_2.y(Boolean.FALSE);
            case 13:
                return h0.r_2.y("");
            case 12:
                return h0.r_2.y("");
            case 11:
                return h0.r_2.y("");
            case 10:
                return h0.r_2.y("");
            case 9:
                return h0.r_2.y(null);
            case 8:
                return h0.r_2.y(SortOption.Recent);
            case 7:
                return h0.r_2.y("");
            case 6:
                return h0.r_2.y(Boolean.FALSE);
            case 5:
                // Kind 5 always throws, so it works only as a guard for a missing composition
                // local.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 4:
                return h0.r_2.y("");
            case 3:
                return h0.r_2.y(PurchaseMode.PURCHASE);
            case 2:
                return h0.r_2.y(null);
            case 1:
                return h0.r_2.y(Boolean.FALSE);
            case 0:
                // Boxes 2000 as an Integer, so readers must cast the value to Integer, not Long.
                return h0.r_2.y(2000);
        }

    }

}
