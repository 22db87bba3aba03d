/*
 * Emits one of three lists of content, chosen by variant, passing items, the composer and the
 * flags from h0.r_2.H(1).
 */
package app.referral.ui;

import java.util.List;

public final class PageSwitchLambda implements B8.e_2 {
	public final int variant;
	public final List items;

	public PageSwitchLambda(int tag, int variant, List items) {
		this.variant = variant;
		this.items = items;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		int variant = this.variant;
		h0.q_2 composer = (h0.q_2) obj;
		((Integer) obj2).getClass();
		// Example: variant 0 calls W4.g_2.m and variant 1 calls D8.a_2.h.
		switch (variant) {
			case 0: {
				int changedFlags = h0.r_2.H(1);
				W4.g_2.m(items, composer, changedFlags);
				break;
			}
			case 1: {
				int changedFlags = h0.r_2.H(1);
				D8.a_2.h(items, composer, changedFlags);
				break;
			}
			// Any variant other than 0 or 1, negative values included, falls through to W4.g_2.d.
			default: {
				int changedFlags = h0.r_2.H(1);
				W4.g_2.d(items, composer, changedFlags);
				break;
			}
		}
		return o8.o_2.a;
	}
}
