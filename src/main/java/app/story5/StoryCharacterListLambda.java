/*
 * Draws the item at a given index of the characters list: kind 0 shows a StoryCharacter through
 * CharacterAvatar, and any other kind shows a DreamStory through StoryCard. Each item gets a click
 * action built from content and the item. When the index is close to the size of the list held in
 * loading, a load job built from the state fields, query and enabled is passed with the index to
 * h0.r_2.e. Kind also decides which type content must have and which load job class is built.
 */
package app.story5;

import app.story3.StoryActionRunner;
import app.story3.StoryClickRunner;
import app.ui.MimelUiHelper;
import com.obneren.mimel.core.models.domain.DreamStory;
import com.obneren.mimel.core.models.domain.StoryCharacter;

import java.util.List;

public final class StoryCharacterListLambda implements B8.g_2 {

    /**
     * Indexed directly with the item index; an index past its end throws IndexOutOfBoundsException
     * from List.get.
     */
    public final List characters;

    /**
     * Cast to B8.e_2 for kind 0 and to B8.c_2 otherwise, so it must match the kind or the cast
     * throws.
     */
    public final o8.c_2 content;

    public final boolean enabled;

    public final String query;

    /**
     * Its value must be a List; only its size is read here, for the near-end test, while it and
     * every other state field are handed on to the load job.
     */
    public final h0.W_2 loading;

    public final h0.W_2 characters2;

    public final h0.W_2 error;

    public final h0.W_2 initialLoading;

    public final h0.W_2 result;

    public final h0.W_2 state;

    public final h0.W_2 state2;

    public final h0.W_2 state3;

    public final int kind;

    public StoryCharacterListLambda(
            List items, o8.c_2 contentHolder2, boolean isItemView, String str, h0.W_2 state1, h0.W_2 state2, h0.W_2
            mutableState3, h0.W_2 state4, h0.W_2 state5, h0.W_2 state6, h0.W_2
            mutableState7, h0.W_2 state8, int kind1) {

        characters = items;
        content = contentHolder2;
        enabled = isItemView;
        query = str;
        loading = state1;
        characters2 = state2;
        error = mutableState3;
        initialLoading = state4;
        result = state5;
        this.state = state6;
        this.state2 = mutableState7;
        state3 = state8;
        kind = kind1;

    }

    @Override

    public final Object c(Object p0, Object p1, Object p2, Object p3) {

    	int kind = this.kind;

    	switch(kind) {

            case 0:

            {

		        H.i_2 itemScope = (H.i_2) p0;

		        int intIndex = ((Number) p1).intValue();

		        h0.q_2 composer = (h0.q_2) p2;

		        int intI = ((Number) p3).intValue();

		        B8.e_2 ComboBox = (B8.e_2) content;

		        // Bits 0x6 and 0x30 of the incoming int are filled in only when clear: 4 or 2 from
		        // composer.f(itemScope), 0x20 or 0x10 from composer.d(intIndex). With intI 0x80
		        // and both checks false this gives 0x92, so the second argument to T is false;
		        // with intI 0 and both false it is 0x12, which gives true.
		        int intItem = (intI & 6) == 0 ? intI | (composer.f(itemScope) ? 4 : 2) : intI;

		        if ((intI & 0x30) == 0) intItem |= composer.d(intIndex) ? 0x20 : 0x10;

		        boolean b = composer.T(intItem & 0x1, (intItem & 0x93) != 0x92);

		        if (b) {

			        StoryCharacter obj = (StoryCharacter) characters.get(intIndex);

			        // Each b0 call in this branch is closed by one later p(false), inner pairs
			        // first; keep the counts equal when adding or removing steps.
			        composer.b0(395643060);

			        v0.r_2 layoutModifier = E.I0_2.d(v0.o_2.a, 1.0F);

			        composer.b0(-264327074);

			        boolean changedocCombo = composer.f(ComboBox) | composer.h(obj);

			        Object rememberkCombo = composer.Q();

			        h0.e_2 ComposeKeys = h0.l.a;

			        // The value from Q() is reused unless content or the item changed by these
			        // checks or Q() returned h0.l.a; otherwise a new StoryActionRunner with code 6
			        // is made and stored through m0.
			        if (changedocCombo || rememberkCombo == ComposeKeys) {

				        StoryActionRunner storyActionRunner = new StoryActionRunner(6, ComboBox, obj);

				        composer.m0(storyActionRunner);

				        rememberkCombo = storyActionRunner;

			        }

			        B8.a_2 Function0Action = (B8.a_2) rememberkCombo;

			        composer.p(false);

			        MimelUiHelper.CharacterAvatar(obj, layoutModifier, Function0Action, composer, 0x30 | StoryCharacter.$stable, 0);

			        composer.b0(-264323088);

			        // Load more once the item is within 6 of the end of the loaded list
			        boolean flag = intIndex >= ((List) loading.getValue()).size() - 6;

			        // With 20 items in loading the test passes from index 14 on; with fewer than 7
			        // items every index passes, since size - 6 is then 0 or below.
			        if (flag) {

				        Integer argInteger=  intIndex;

				        composer.b0(-264320568);

				        boolean changedmap = composer.g(enabled) | composer.f(query);

				        Object rememberaList = composer.Q();

				        // The load job is rebuilt only when enabled or query changed by these
				        // checks or Q() returned h0.l.a, so different state fields alone do not
				        // cause a rebuild.
				        if (changedmap || rememberaList == ComposeKeys) {

					        // Argument order differs from StoryLoadJobAlt below: here loading
					        // comes before state2, there state2 comes before loading.
					        StoryLoadJob storyLoadJob = new StoryLoadJob(characters2, error, initialLoading, result, state, loading, state2, state3, query, null, enabled);

					        composer.m0(storyLoadJob);

					        rememberaList = storyLoadJob;

				        }

				        B8.e_2 BinaryActionaList = (B8.e_2) rememberaList;

				        composer.p(false);

				        h0.r_2.e(BinaryActionaList, composer, argInteger);

			        }

			        composer.p(false);

			        composer.p(false);

		        }

		        else composer.W();

		        return o8.o_2.a;

            }

    		default:

            {

		        H.i_2 itemScope = (H.i_2) p0;

		        int intIndex = ((Number) p1).intValue();

		        h0.q_2 composer = (h0.q_2) p2;

		        int intI = ((Number) p3).intValue();

		        B8.c_2 ComboBox = (B8.c_2) content;

		        int intItem = (intI & 6) == 0 ? intI | (composer.f(itemScope) ? 4 : 2) : intI;

		        if ((intI & 0x30) == 0) intItem |= composer.d(intIndex) ? 0x20 : 0x10;

		        boolean b = composer.T(intItem & 0x1, (intItem & 0x93) != 0x92);

		        if (b) {

			        // Same steps as kind 0 but with a DreamStory item: the click action is a
			        // StoryClickRunner with code 3, and StoryCard gets null as its last argument.
			        DreamStory obj = (DreamStory) characters.get(intIndex);

			        composer.b0(396196937);

			        composer.b0(-264311312);

			        boolean changedocCombo = composer.f(ComboBox) | composer.h(obj);

			        Object rememberkCombo = composer.Q();

			        h0.e_2 ComposeKeys = h0.l.a;

			        if (changedocCombo || rememberkCombo == ComposeKeys) {

				        StoryClickRunner storyClickRunner = new StoryClickRunner(ComboBox, obj, 3);

				        composer.m0(storyClickRunner);

				        rememberkCombo = storyClickRunner;

			        }

			        B8.a_2 Function0Action = (B8.a_2) rememberkCombo;

			        composer.p(false);

			        MimelUiHelper.StoryCard(DreamStory.$stable, Function0Action, obj, composer, null);

			        composer.b0(-264308755);

			        // Load more once the item is within 6 of the end of the loaded list
			        boolean flag = intIndex >= ((List) loading.getValue()).size() - 6;

			        if (flag) {

				        Integer argInteger=  intIndex;

				        composer.b0(-264306328);

				        boolean changedmap = composer.g(enabled) | composer.f(query);

				        Object rememberaList = composer.Q();

				        if (changedmap || rememberaList == ComposeKeys) {

					        StoryLoadJobAlt storyLoadJobAlt = new StoryLoadJobAlt(characters2, error, initialLoading, result, state, state2, loading, state3, query, null, enabled);

					        composer.m0(storyLoadJobAlt);

					        rememberaList = storyLoadJobAlt;

				        }

				        B8.e_2 BinaryActionaList = (B8.e_2) rememberaList;

				        composer.p(false);

				        h0.r_2.e(BinaryActionaList, composer, argInteger);

			        }

			        composer.p(false);

			        composer.p(false);

		        }

		        else composer.W();

		        return o8.o_2.a;

            }

    	}

    }

}
