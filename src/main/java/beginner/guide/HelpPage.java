/*
 * Immutable description of one help page: title, description text, image resource id and a
 * usePlaceholder flag. All four fields take part in equals, hashCode and toString, so two pages
 * built from the same arguments are equal.
 */
package beginner.guide;

public final class HelpPage {
    public final String desc;
    public final int imageRes;
    public final String title;
    /**
     * Set by its initializer and never by the constructor, so it is false for every instance and
     * never makes two pages differ.
     */
    public final boolean usePlaceholder = false;

    public HelpPage(String title, String desc, int imageRes) {
        // A null title or desc throws when the page is built, which lets hashCode call
        // title.hashCode() without a null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(desc, "desc");
        this.title = title;
        this.desc = desc;
        this.imageRes = imageRes;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("HelpPage(title=");
        sb.append(this.title);
        sb.append(", desc=");
        sb.append(this.desc);
        sb.append(", imageRes=");
        sb.append(this.imageRes);
        sb.append(", usePlaceholder=");
        sb.append(this.usePlaceholder);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // The title hash times 31 is folded with desc, then with imageRes, through
        // HashCombiner.combine with multiplier 31, and Boolean.hashCode of the flag is added last,
        // in the same field order that equals checks.
        return Boolean.hashCode(this.usePlaceholder) + com.galtavo.transaient.proider.net.HashCombiner.combine(this.imageRes, com.galtavo.transaient.proider.net.HashCombiner.combine(this.desc, this.title.hashCode() * 31, 31), 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HelpPage)) {
            return false;
        }
        HelpPage helpPage = (HelpPage) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, helpPage.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.desc, helpPage.desc)) {
            return false;
        }
        // imageRes is compared as a plain int, so two pages differ when their ids differ even if
        // everything else matches.
        if (this.imageRes != helpPage.imageRes) {
            return false;
        }
        if (this.usePlaceholder != helpPage.usePlaceholder) {
            return false;
        }
        return true;
    }
}
