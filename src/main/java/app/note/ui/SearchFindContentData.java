/*
 * Value object for one search match: a keyword with start and end indices, plus a mutable
 * currentIndex. equals, hashCode and toString use only keyword, startIndex and endIndex. So two
 * matches that differ only in currentIndex compare equal and hash alike.
 */
package app.note.ui;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class SearchFindContentData {
    /**
     * Mutable and outside equality, so changing it while the object sits in a hash set does not
     * change its bucket.
     */
    public int currentIndex;
    public final int endIndex;
    public final String keyword;
    public final int startIndex;

    public SearchFindContentData(String keyword, int startIndex, int endIndex) {
        this.keyword = keyword;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchFindContentData)) {
            return false;
        }
        SearchFindContentData searchFindContentData = (SearchFindContentData) obj;
        if (Intrinsics.areEqual(this.keyword, searchFindContentData.keyword) && this.startIndex == searchFindContentData.startIndex && this.endIndex == searchFindContentData.endIndex) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        String keyword = this.keyword;
        // Computes (keyword hash * 31 + startIndex) * 31 + endIndex, with a null keyword counting
        // as 0. For example, (null, 2, 5) gives (0 + 2) * 31 + 5 = 67.
        return Integer.hashCode(this.endIndex) + (((keyword == null ? 0 : keyword.hashCode()) * 31) + Integer.hashCode(this.startIndex)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchFindContentData(keyword=");
        sb.append(this.keyword);
        sb.append(", startIndex=");
        sb.append(this.startIndex);
        sb.append(", endIndex=");
        return StringHelper.appendIntString(sb, this.endIndex, ")");
    }
}
