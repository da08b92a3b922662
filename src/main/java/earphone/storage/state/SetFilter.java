/*
 * Immutable d_2 subtype holding one filter value; two instances are equal only when they hold the
 * same filter reference.
 */
package earphone.storage.state;

import com.zenderex.atmosphere.headset.MelraNexFilter;

public final class SetFilter extends com.bumptech.glide.d_2 {
    public final MelraNexFilter filter;

    public SetFilter(MelraNexFilter headsetDevice) {
        this.filter = headsetDevice;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SetFilter)) {
            return false;
        }
        return this.filter == ((SetFilter) object).filter;
    }

    @Override
    public final int hashCode() {
        // The filter is not null-checked on construction, so a null filter makes hashCode throw
        // while equals still works.
        return this.filter.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return "SetFilter(filter=" + this.filter + ")";
    }
}
