/*
 * Stores the arguments of one of many screen-building calls in four untyped slots plus a flags
 * value, and replays that call when invoke receives a composer. The kind field picks the target.
 * Each constructor either fixes kind or takes it as a parameter, and puts its arguments in the
 * slots that the matching case later casts back. A new kind needs both a slot layout and a case
 * that reads the same slots.
 */
package app.story3;

import app.game.IconResources;
import app.story4.IntimacyScreensKt;
import app.story5.DreamSearchKt;
import app.ui.UiHelper;
import app.ui.screens.ComposeScreens;
import app.util.MathUtils;
import com.obneren.mimel.core.models.domain.IntimacyRecord;
import com.obneren.mimel.core.models.game.GameSession;
import com.obneren.mimel.core.models.game.InitialSceneData;
import e0.k3_2;
import e0.p3_2;

import java.util.List;

public final class EditorContent implements B8.e_2 {
    public final Object $onAddNode;
    public final Object $onSave;
    public final Object $session;
    public final Object $title;
    /**
     * These are the raw flags captured with the call. Every case except 11 sets their low bit
     * before handing them to h0.r_2.H.
     */
    public final int $$changedFlags;
    // Selects which composable is re-invoked by invoke().
    public final int kind;

    /**
     * Fixes kind 8. Case 8 reads action back from $onSave, modifier from $onAddNode, textValue
     * from $session and content from $title.
     */
    public EditorContent(B8.a_2 action, v0.r_2 modifier, v1.t_2 textValue, p0.d_2 content, int changedFlags) {
    	this.kind = 8;
        this.$$changedFlags = changedFlags;
        this.$onSave = action;
        this.$onAddNode = modifier;
        this.$session = textValue;
        this.$title = content;
    }

	/**
	 * In this general form the arguments land in $session, $title, $onSave and $onAddNode in that
	 * order. The caller must supply the types that the chosen kind's case casts to, or invoke
	 * throws ClassCastException.
	 */
	public EditorContent(Object $session, Object $argument1, Object $argument2, Object $argument3, int $$changedFlags, int kind) {
		this.kind = kind;
		this.$$changedFlags = $$changedFlags;
		this.$session = $session;
		this.$title = $argument1;
		this.$onSave = $argument2;
		this.$onAddNode = $argument3;
	}

	/**
	 * Unlike the general form, the third parameter goes to $onAddNode and the fourth, an action,
	 * goes to $onSave. This fits case 2, where IntimacyDialog takes the $onAddNode string before
	 * the $onSave action.
	 */
	public EditorContent(Object $session, String $text, Object $argument2, B8.a_2 $onSave, int $$changedFlags, int kind) {
		this.kind = kind;
		this.$$changedFlags = $$changedFlags;
		this.$session = $session;
		this.$title = $text;
		this.$onSave = $onSave;
		this.$onAddNode = $argument2;
	}

    public EditorContent(v1.y_2 valueState, p0.d_2 firstContent, k3_2 scrollState, p0.d_2 secondContent, int changedFlags) {
    	this.kind = 10;
        this.$$changedFlags = changedFlags;
        this.$session = valueState;
        this.$title = firstContent;
        this.$onSave = scrollState;
        this.$onAddNode = secondContent;
    }

    /**
     * Fixes kind 7 and places its arguments out of order: modifier into $onAddNode, state into
     * $session, toggle into $title and content into $onSave. Case 7 reads them back exactly this
     * way.
     */
    public EditorContent(v0.r_2 modifier, X.D_2 state, B8.c_2 toggle, p0.d_2 content, int changedFlags) {
    	this.kind = 7;
        this.$$changedFlags = changedFlags;
        this.$onAddNode = modifier;
        this.$session = state;
        this.$title = toggle;
        this.$onSave = content;
    }

	/**
	 * Fixes kind 4. Case 4 reads firstAction, secondAction and thirdAction back in that order, as
	 * $onSave, $title and $onAddNode.
	 */
	public EditorContent(GameSession session, B8.a_2 firstAction, B8.a_2 secondAction, B8.a_2 thirdAction, int $$changedFlags) {
		this.kind = 4;
		this.$$changedFlags = $$changedFlags;
		this.$session = session;
		this.$onSave = firstAction;
		this.$title = secondAction;
		this.$onAddNode = thirdAction;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		// Every case first checks that p2 is a non-null Integer and throws otherwise, but never
		// uses its value. p1 is always passed on as the composer.
		switch (this.kind) {
			case 0: {
				((Integer) p2).getClass();
				ComposeScreens.SceneScreen((InitialSceneData)this.$session, (List)this.$title, (B8.a_2)this.$onSave, (v0.r_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 1: {
				((Integer) p2).getClass();
				IntimacyScreensKt.IntimacyCard((IntimacyRecord)this.$session, (String)this.$title, (String)this.$onSave, (v0.r_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 2: {
				((Integer) p2).intValue();
				IntimacyScreensKt.IntimacyDialog((IntimacyRecord)this.$session, (String)this.$title, (String)this.$onAddNode, (B8.a_2)this.$onSave, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 3: {
				((Integer) p2).intValue();
				UiHelper.ActionField((String)this.$session, (String)this.$title, (B8.a_2)this.$onSave, (B8.f_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 4: {
				((Integer) p2).intValue();
				IconResources.SessionControls((GameSession)this.$session, (B8.a_2)this.$onSave, (B8.a_2)this.$title, (B8.a_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 5: {
				((Integer) p2).getClass();
				UiHelper.CharacterCard((String)this.$session, (String)this.$title, (v0.r_2)this.$onAddNode, (B8.a_2)this.$onSave, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 6: {
				((Integer) p2).intValue();
				DreamSearchKt.renderTitledSection((String)this.$session, (String)this.$title, (G0.b_2)this.$onSave, (E.v0_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 7: {
				((Integer) p2).getClass();
				X.p0_2.b((v0.r_2)this.$onAddNode, (X.D_2)this.$session, (B8.c_2)this.$title, (p0.d_2)this.$onSave, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 8: {
				((Integer) p2).getClass();
				e0.i_2.d((B8.a_2)this.$onSave, (v0.r_2)this.$onAddNode, (v1.t_2)this.$session, (p0.d_2)this.$title, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 9: {
				((Integer) p2).getClass();
				e0.E0_2.b((e0.U_2)this.$session, (e0.U1_2)this.$title, (p3_2)this.$onSave, (p0.d_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 10: {
				((Integer) p2).getClass();
				f0.k_2.a((v1.y_2)this.$session, (p0.d_2)this.$title, (k3_2)this.$onSave, (p0.d_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
			case 11: {
				((Integer) p2).getClass();
				// The restart flag is set after the update here.
				((p0.d_2)this.$session).d((T.b_2)this.$title, this.$onSave, this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags) | 1);
				break;
			}
			// Any kind outside 0 to 11, including a negative one, ends up here in
			// MathUtils.ObserveState.
			default: {
				((Integer) p2).getClass();
				MathUtils.ObserveState((Boolean)this.$session, this.$title, (androidx.lifecycle.u_2)this.$onSave, (B8.c_2)this.$onAddNode, (h0.q_2)p1, h0.r_2.H(this.$$changedFlags | 1));
				break;
			}
		}
		return o8.o_2.a;
	}
}
