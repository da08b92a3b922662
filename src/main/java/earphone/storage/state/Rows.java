/*
 * c subtype naming a set of record ids. Equality and hash come from the set. a() returns the same
 * text as toString, for example Rows(recordIds=[a, b]) for a set that prints as [a, b].
 */
package earphone.storage.state;

import java.util.Set;

public final class Rows extends com.bumptech.glide.c {
    public final Set recordIds;

    public Rows(Set set) {
        this.recordIds = set;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Rows)) {
            return false;
        }
        Rows other = (Rows) object;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.recordIds, other.recordIds);
    }

    @Override
    public final int hashCode() {
        // The constructor does not check the set, so a null set makes this throw.
        return this.recordIds.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return "Rows(recordIds=" + this.recordIds + ")";
    }

    /** The update's name, as c's subclasses give it. */
    @Override
    public final String a() {
        return toString();
    }
}
