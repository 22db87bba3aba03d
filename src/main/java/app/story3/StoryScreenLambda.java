/*
 * Bundles several screen callbacks in one class: caseId picks which branch invoke runs, and the
 * four captured objects are cast per branch. Most branches forward their captures, plus the
 * composer, to a screen function. Case 2 instead treats its two invoke arguments as a Boolean and
 * a label. The default branch builds a menu box itself. The constructors must pair each caseId
 * with objects of the types its branch casts to.
 */
package app.story3;

import android.net.Uri;
import app.profile.AdNoticeState;
import app.story4.StateSetter;
import app.story5.DreamSearchKt;
import app.story5.SessionViewModel;
import app.story5.StoryStateResetAction;
import app.ui.screens.ComposeScreens;
import app.utils.AppUtils;

public final class StoryScreenLambda implements B8.e_2 {
    public final Object arg1;
    public final Object arg2;
    public final Object callback;
    public final Object arg3;
    public final int caseId;

    /**
     * Both general constructors store the same four objects and take caseId from the caller.
     */
    public StoryScreenLambda(Object arg1, B8.c_2 callback, Object arg2, Object arg3, int unused, int caseId) {
        this.caseId = caseId;
        this.arg1 = arg1;
        this.callback = callback;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public StoryScreenLambda(Object arg1, Object arg2, Object callback, Object arg3, int unused, int caseId) {
        this.caseId = caseId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = callback;
        this.arg3 = arg3;
    }

    /**
     * This constructor always sets caseId 2, so it serves the ad-notice branch with two labels and
     * two state holders.
     */
    public StoryScreenLambda(String arg1, String arg2, h0.W_2 callback, h0.W_2 arg3) {
        this.caseId = 2;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = callback;
        this.arg3 = arg3;
    }

    /**
     * This constructor sets caseId 7, which has no case of its own and so runs the default menu
     * branch.
     */
    public StoryScreenLambda(v0.r_2 arg3, h0.W_2 arg1, p0.d_2 arg2, T.d_2 callback) {
        this.caseId = 7;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.callback = callback;
    }

    /**
     * For every branch except case 2, composerObj is the h0.q_2 composer and changedSlot holds
     * change bits.
     */
    @Override
    public final Object invoke(Object composerObj, Object changedSlot) {
        switch (this.caseId) {
            case 0: {
                String query = (String) this.arg1;
                B8.c_2 onQueryChange = (B8.c_2) this.callback;
                String placeholder = (String) this.arg2;
                v0.r_2 modifier = (v0.r_2) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                // The last argument is always h0.r_2.H(1) here; other branches pass H(3073), and
                // the value must stay as each branch has it.
                AppUtils.SearchBar(query, onQueryChange, placeholder, modifier, composer, h0.r_2.H(1));
                return o8.o_2.a;
            }
            case 1: {
                CreationUiState creationState = (CreationUiState) this.arg1;
                B8.c_2 onFieldChange = (B8.c_2) this.callback;
                B8.a_2 onCoverPickClick = (B8.a_2) this.arg2;
                B8.a_2 loadUserCredit = (B8.a_2) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                StoryScreenKt.StoryEditorForm(creationState, onFieldChange, onCoverPickClick, loadUserCredit, composer, h0.r_2.H(3073));
                return o8.o_2.a;
            }
            case 2: {
                String userName = (String) this.arg1;
                String unknownLabel = (String) this.arg2;
                h0.W_2 adsFreeNotice = (h0.W_2) this.callback;
                h0.W_2 showAdsFreeNotice = (h0.W_2) this.arg3;
                // In this branch the two invoke arguments are not a composer and change bits: the
                // first is the ads-free flag and the second an optional label.
                boolean adsFree = ((Boolean) composerObj).booleanValue();
                String label = (String) changedSlot;
                // The first notice is cleared before the second state is set. For example, adsFree
                // true gives AdNoticeState(userName, false), while adsFree false with a null label
                // gives AdNoticeState(unknownLabel, true).
                adsFreeNotice.setValue(Boolean.FALSE);
                // A missing label falls back to the default text.
                showAdsFreeNotice.setValue(adsFree ? new AdNoticeState(userName, false) : new AdNoticeState(label != null ? label : unknownLabel, true));
                return o8.o_2.a;
            }
            case 3: {
                String photoUrl = (String) this.arg1;
                String fallbackLabel = (String) this.arg2;
                Uri avatarUri = (Uri) this.callback;
                B8.a_2 onClick = (B8.a_2) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                ComposeScreens.ImageAvatar(photoUrl, fallbackLabel, avatarUri, onClick, composer, h0.r_2.H(1));
                return o8.o_2.a;
            }
            case 4: {
                String imageUrl = (String) this.arg1;
                B8.c_2 onImageLoad = (B8.c_2) this.callback;
                B8.a_2 onLoadStart = (B8.a_2) this.arg2;
                v0.r_2 iconModifier = (v0.r_2) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                W4.g_2.s(imageUrl, onImageLoad, onLoadStart, iconModifier, composer, h0.r_2.H(3073));
                return o8.o_2.a;
            }
            case 5: {
                B8.e_2 effect = (B8.e_2) this.arg1;
                B8.a_2 onAdLoaded = (B8.a_2) this.arg2;
                B8.c_2 onAdFailed = (B8.c_2) this.callback;
                SessionViewModel sessionViewModel = (SessionViewModel) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                W4.g_2.r(effect, onAdLoaded, onAdFailed, sessionViewModel, composer, h0.r_2.H(1));
                return o8.o_2.a;
            }
            case 6: {
                String searchQuery = (String) this.arg1;
                B8.a_2 onLoadMore = (B8.a_2) this.arg2;
                B8.c_2 onQueryChange = (B8.c_2) this.callback;
                B8.e_2 onOpenStory = (B8.e_2) this.arg3;
                h0.q_2 composer = (h0.q_2) composerObj;
                DreamSearchKt.SearchScreen(searchQuery, onLoadMore, onQueryChange, onOpenStory, composer, h0.r_2.H(1));
                return o8.o_2.a;
            }
            default: {
                v0.r_2 modifier = (v0.r_2) this.arg3;
                h0.W_2 menuState = (h0.W_2) this.arg1;
                p0.d_2 menuContent = (p0.d_2) this.arg2;
                T.d_2 dropdownScope = (T.d_2) this.callback;
                h0.q_2 composer = (h0.q_2) composerObj;
                int changedBits = ((Number) changedSlot).intValue();
                // T() decides from the change bits whether to build the menu; when it returns
                // false, only W() runs.
                if (composer.T(changedBits & 1, (changedBits & 3) != 2)) {
                    Object toggleMenu = composer.Q();
                    h0.e_2 empty = h0.l.a;
                    // The toggle action is built only when Q() returns the h0.l.a marker;
                    // otherwise the object stored earlier through m0 is reused.
                    if (toggleMenu == empty) {
                        toggleMenu = new StateSetter(26, menuState);
                        composer.m0(toggleMenu);
                    }

                    // The toggle action is attached to the caller's modifier through S0.z_2.m
                    // before the box node is built.
                    v0.r_2 wrappedModifier = S0.z_2.m(modifier, (B8.c_2) toggleMenu);
                    S0.Q_2 measurePolicy = E.t_2.d(v0.c_2.a, true);
                    int hashCode = Long.hashCode(composer.T);
                    h0.l0_2 localMap = composer.l();
                    v0.r_2 materialized = v0.a_2.c(composer, wrappedModifier);
                    U0.f_2 factory = U0.g_2.b;
                    // A box node is opened here and stays open while the menu content and dismiss
                    // handler are added, until p(true) at the end closes it.
                    composer.f0();

                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.p0();
                    }

                    h0.r_2.E(U0.g_2.f, composer, measurePolicy);
                    h0.r_2.E(U0.g_2.e, composer, localMap);
                    h0.r_2.w(composer, hashCode, U0.g_2.g);
                    h0.r_2.A(composer, U0.g_2.h);
                    h0.r_2.E(U0.g_2.d, composer, materialized);

                    // The menu content is invoked inside the open node with 0 as its change bits.
                    menuContent.invoke(composer, 0);
                    Object onDismiss = composer.Q();
                    if (onDismiss == empty) {
                        // The dismiss action is cached the same way as the toggle and resets
                        // menuState through StoryStateResetAction.
                        onDismiss = new StoryStateResetAction(14, menuState);
                        composer.m0(onDismiss);
                    }

                    dropdownScope.b((B8.a_2) onDismiss, composer, 6);
                    composer.p(true);
                    return o8.o_2.a;
                } else {
                    composer.W();
                    return o8.o_2.a;
                }
            }
        }
    }
}
