/*
 * Turns a numeric kind into one fixed argument for the onSelect callback, so that one class can
 * serve as many different no-argument click handlers.
 */
package app.story3;

import app.story5.SearchTab;

public final class SelectionCallbackInvoker implements B8.a_2 {
    public final int kind;
    public final B8.c_2 onSelect;

    public SelectionCallbackInvoker(B8.c_2 onSelect, int kindIndex) {
        this.kind = kindIndex;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 5 both send an empty string; 1 and 2 send the DefaultSectionPage entries; 3
        // and 4 send StoryKind values; 6 and 7 send SearchTab values; and 8 sends TRUE. Every
        // other kind, including negative values, sends FALSE.
        switch (this.kind) {
            case 0:
                this.onSelect.invoke("");
                return o8.o_2.a;
            case 1:
                B8.c_2 function1 = this.onSelect;
                function1.invoke(DefaultSectionPage.first);
                return o8.o_2.a;
            case 2:
                B8.c_2 function12 = this.onSelect;
                function12.invoke(DefaultSectionPage.second);
                return o8.o_2.a;
            case 3:
                this.onSelect.invoke(StoryKind.Story);
                return o8.o_2.a;
            case 4:
                this.onSelect.invoke(StoryKind.Publication);
                return o8.o_2.a;
            case 5:
                this.onSelect.invoke("");
                return o8.o_2.a;
            case 6:
                this.onSelect.invoke(SearchTab.STORIES);
                return o8.o_2.a;
            case 7:
                this.onSelect.invoke(SearchTab.CHARACTERS);
                return o8.o_2.a;
            case 8:
                this.onSelect.invoke(Boolean.TRUE);
                return o8.o_2.a;
            default:
                this.onSelect.invoke(Boolean.FALSE);
                return o8.o_2.a;
        }
    }
}
