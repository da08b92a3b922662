/*
 * Value holding one translation mode row's title, content text, icon resource and mode, compared
 * and hashed by all four fields.
 */
package app.translation2;

public final class TranslationModeItem {
    
    public final String title;
    public final String content;
    
    public final int icon;
    
    public final TranslationMode type;
    
    public TranslationModeItem(String title, String content, int icon, TranslationMode type) {
        // A null title or content is rejected here; type is not checked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        this.title = title;
        this.content = content;
        this.icon = icon;
        this.type = type;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranslationModeItem)) {
            return false;
        }
        TranslationModeItem other = (TranslationModeItem) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(content, other.content)) {
            return false;
        }
        // An icon of 0 is a valid value here; TranslationModeItemView treats it as having no icon.
        if (icon != other.icon) {
            return false;
        }
        return type == other.type;
    }
    
    @Override
    public final int hashCode() {
        int hash = title.hashCode() * 31;
        // content goes through Objects.hashCode, which gives 0 for null, but type.hashCode is
        // called directly, so type must be non-null to hash.
        int withContent = ((hash) + java.util.Objects.hashCode(content)) * 31;
        int withIcon = ((withContent) + Integer.hashCode(icon)) * 31;
        return type.hashCode() + withIcon;
    }
    
    @Override
    public final String toString() {
        return "TranslationModeItem(title=" + title + ", content=" + content + ", icon=" + icon + ", type=" + type + ")";
    }
}
