/*
 * Replays one of four UI calls chosen by kind, reading two untyped slots and the enabled flag. The
 * two fixed constructors set kind 2 for ConfirmActionButton and kind 3 for ProductItem, while the
 * general one takes kind from its caller.
 */
package app.story3;

import app.game.IconResources;
import app.ui.UiHelper;
import com.obneren.mimel.core.models.economy.DropProduct;

import java.util.List;

public final class DispatchedActionLambda implements B8.e_2 {
    public final Object $onAddNode;
    public final Object $onSave;
    public final boolean enabled;
    public final int kind;

    public DispatchedActionLambda(boolean enabled, B8.a_2 onConfirm, B8.a_2 onCancel, int flags) {
    	this.kind = 2;
        this.enabled = enabled;
        this.$onSave = onConfirm;
        this.$onAddNode = onCancel;
    }

    public DispatchedActionLambda(DropProduct item, boolean enabled, B8.a_2 onBuy, int flags) {
        this.kind = 3;
        this.enabled = enabled;
        this.$onSave = item;
        this.$onAddNode = onBuy;
    }

    /**
     * first goes to $onSave and second to $onAddNode. For kind 0 both must be Lists, and for kind
     * 1 they must be a String and a B8.c_2.
     */
    public DispatchedActionLambda(Object first, Object second, boolean enabled, int flags, int kind) {
        this.kind = kind;
        this.$onSave = first;
        this.$onAddNode = second;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // In every branch p2 must be a non-null Integer. Kind 0 passes h0.r_2.H(433) where the
        // others pass h0.r_2.H(1), and no branch uses the constructor's flags argument.
        switch (this.kind) {
            case 0:
                ((Integer) p2).getClass();
                IconResources.ItemLists((List) this.$onSave, (List) this.$onAddNode, this.enabled, (h0.q_2) p1, h0.r_2.H(433));
                return o8.o_2.a;
            case 1:
                ((Integer) p2).getClass();
                IconResources.LabeledField((String) this.$onSave, (B8.c_2) this.$onAddNode, this.enabled, (h0.q_2) p1, h0.r_2.H(1));
                return o8.o_2.a;
            case 2:
                ((Integer) p2).getClass();
                UiHelper.ConfirmActionButton(this.enabled, (B8.a_2) this.$onSave, (B8.a_2) this.$onAddNode, (h0.q_2) p1, h0.r_2.H(1));
                return o8.o_2.a;
            // Any kind other than 0, 1 or 2 lands here, so $onSave must hold a DropProduct or the
            // cast throws.
            default:
                ((Integer) p2).getClass();
                UiHelper.ProductItem((DropProduct) this.$onSave, this.enabled, (B8.a_2) this.$onAddNode, (h0.q_2) p1, h0.r_2.H(1));
                return o8.o_2.a;
        }
    }
}
