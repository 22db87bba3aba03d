/*
 * Holds one page of character results, a list plus a total hit count, with value equality over
 * both fields, so pages with equal lists and equal counts compare and hash alike.
 */
package app.story5;

import java.util.ArrayList;

public final class CharacterPage {

    public final ArrayList characters;

    public final int totalHits;

    public CharacterPage(ArrayList arrayList, int i) {
        // The list is kept by reference, so later changes to it also change equals and hashCode.
        characters = arrayList;
        totalHits = i;
    }

    @Override

    public final boolean equals(Object p0) {
        if (this != p0) {
            if (p0 instanceof CharacterPage) {
                CharacterPage characterPage = (CharacterPage) p0;
                if (characters.equals(characterPage.characters) && totalHits == characterPage.totalHits) return true;

            }

            return false;
        }

        return true;
    }

    @Override

    public final int hashCode() {
        // For an empty list (hash 1) and totalHits 5 this gives 5 + 1 * 31 = 36; a null characters
        // list throws here and in equals.
        return Integer.hashCode(totalHits) + characters.hashCode() * 31;
    }

    @Override

    public final String toString() {
        ArrayList arrayList = characters;
        int i = totalHits;
        return "CharacterPage(characters=" + arrayList + ", totalHits=" + i + ")";
    }

}
