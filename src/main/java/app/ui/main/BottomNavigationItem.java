/*
 * Value type describing one bottom navigation tab: position, normal and selected icon, title with
 * normal and selected colour, a tag and a selection path string. Equality, hashing and the debug
 * string cover all eight fields in declaration order. Two items built from the same arguments are
 * therefore equal and hash alike, which lets them serve as map keys or be compared in lists.
 */
package app.ui.main;

import unnamed.StringHelper;

public final class BottomNavigationItem {
    public final int index;
    public final int icon;
    public final int iconSelect;
    public final String title;
    public final int titleColor;
    public final int titleSelectColor;
    public final String tag;
    public final String selectPagPath;

    /**
     * Only title is checked and throws when null; tag and selectPagPath may be null.
     */
    public BottomNavigationItem(int index, int icon, int iconSelect, String title, int titleColor, int titleSelectColor, String tag, String selectPagPath) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.index = index;
        this.icon = icon;
        this.iconSelect = iconSelect;
        this.title = title;
        this.titleColor = titleColor;
        this.titleSelectColor = titleSelectColor;
        this.tag = tag;
        this.selectPagPath = selectPagPath;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BottomNavigationItem)) {
            return false;
        }
        BottomNavigationItem bottomNavigationItem = (BottomNavigationItem) obj;
        // Ints are compared directly and strings with a null-tolerant comparison, so two null tags
        // count as equal; the first differing field returns false.
        if (this.index != bottomNavigationItem.index) {
            return false;
        }
        if (this.icon != bottomNavigationItem.icon) {
            return false;
        }
        if (this.iconSelect != bottomNavigationItem.iconSelect) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, bottomNavigationItem.title)) {
            return false;
        }
        if (this.titleColor != bottomNavigationItem.titleColor) {
            return false;
        }
        if (this.titleSelectColor != bottomNavigationItem.titleSelectColor) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tag, bottomNavigationItem.tag)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.selectPagPath, bottomNavigationItem.selectPagPath)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the first seven fields with the usual multiply-by-31 pattern, then multiplies by
        // 31 once more and adds the path's hash; null strings count as 0. With index 1 and every
        // other field zero or null, the result is 31^7, which wraps silently in int arithmetic.
        return (this.selectPagPath == null ? 0 : this.selectPagPath.hashCode()) + ((((((((((((Integer.hashCode(this.index) * 31) + Integer.hashCode(this.icon)) * 31) + Integer.hashCode(this.iconSelect)) * 31) + java.util.Objects.hashCode(this.title)) * 31) + Integer.hashCode(this.titleColor)) * 31) + Integer.hashCode(this.titleSelectColor)) * 31) + java.util.Objects.hashCode(this.tag)) * 31;
    }

    @Override
    public final String toString() {
        // Prints each field as name=value in declaration order; StringHelper receives the builder,
        // the path and the closing parenthesis.
        return StringHelper.appendStrings(new StringBuilder("BottomNavigationItem(index=").append(this.index).append(", icon=").append(this.icon).append(", iconSelect=").append(this.iconSelect).append(", title=").append(this.title).append(", titleColor=").append(this.titleColor).append(", titleSelectColor=").append(this.titleSelectColor).append(", tag=").append(this.tag).append(", selectPagPath="), this.selectPagPath, ")");
    }
}
