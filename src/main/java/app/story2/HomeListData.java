/*
 * Value holder for three lists (trending, new and recent, and popular characters) with structural
 * equality, hashing and a readable toString.
 */
package app.story2;

import java.util.List;

public final class HomeListData {
    public final Object trending;
    public final Object newRecent;
    public final Object popularCharacters;

    public HomeListData(List trending, List newRecent, List popularCharacters) {
        this.trending = trending;
        this.newRecent = newRecent;
        this.popularCharacters = popularCharacters;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeListData)) {
            return false;
        }
        HomeListData homeListData = (HomeListData) obj;
        // Each field's own equals decides, so two holders whose lists have equal contents are
        // equal; a null field throws NullPointerException here and in hashCode.
        return this.trending.equals(homeListData.trending) && this.newRecent.equals(homeListData.newRecent) && this.popularCharacters.equals(homeListData.popularCharacters);
    }

    public final int hashCode() {
        // Computes (trending*31 + newRecent)*31 + popularCharacters; element hashes 1, 2 and 3
        // give 1026.
        return this.popularCharacters.hashCode() + ((this.newRecent.hashCode() + (this.trending.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HomeListData(trending=");
        sb.append(this.trending);
        sb.append(", newRecent=");
        sb.append(this.newRecent);
        sb.append(", popularCharacters=");
        sb.append(this.popularCharacters);
        sb.append(")");
        return sb.toString();
    }
}
