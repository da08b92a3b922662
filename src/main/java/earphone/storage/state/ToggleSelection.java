/*
 * Immutable d_2 subtype naming one item id to toggle. The id must be non-null, and equality, hash
 * and text all derive from it. toString passes the prefix, the id and the closing parenthesis to
 * StringHelper.appendStrings.
 */
package earphone.storage.state;

public final class ToggleSelection extends com.bumptech.glide.d_2 {
    public final String selectionId;

    public ToggleSelection(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "id");
        this.selectionId = str;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ToggleSelection)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.selectionId, ((ToggleSelection) object).selectionId);
    }

    @Override
    public final int hashCode() {
        return this.selectionId.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return unnamed.StringHelper.appendStrings(new java.lang.StringBuilder("ToggleSelection(id="), this.selectionId, ")");
    }
}
