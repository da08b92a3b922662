/*
 * Value holder for a home scene's look: a background resource, an icon resource and a non-null
 * title. Equality, hashing and the text form all use the three fields together, so two styles with
 * equal values act as the same map key.
 */
package app.home;

import unnamed.StringHelper;

public final class HomeSceneStyle {
    public final int bgRes;
    public final int iconRes;
    public final String defaultTitle;

    public HomeSceneStyle(int bgRes, int iconRes, String defaultTitle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultTitle, "defaultTitle");
        this.bgRes = bgRes;
        this.iconRes = iconRes;
        this.defaultTitle = defaultTitle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HomeSceneStyle)) return false;
        HomeSceneStyle that = (HomeSceneStyle) other;
        if (bgRes != that.bgRes) return false;
        if (iconRes != that.iconRes) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.defaultTitle, that.defaultTitle)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields combine as ((bgRes*31)+iconRes)*31 plus the title hash; for example, bgRes 1 and
        // iconRes 2 give (31+2)*31 = 1023 before the title hash is added.
        int result = Integer.hashCode(bgRes) * 31;
        result = ((result) + Integer.hashCode(iconRes)) * 31;
        result = defaultTitle.hashCode() + result;
        return result;
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("HomeSceneStyle(bgRes=").append(bgRes).append(", iconRes=").append(iconRes)
                .append(", defaultTitle="), defaultTitle, ")");
    }
}
