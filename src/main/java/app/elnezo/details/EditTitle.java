/*
 * An edit state that carries an ElneZoTitleBean. Two EditTitle values are equal when their beans
 * are equal by the bean's own equals, and the hash and text form come from the same bean.
 */
package app.elnezo.details;

import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean;

import kotlin.jvm.internal.Intrinsics;

public final class EditTitle extends EditState {

    public final ElneZoTitleBean data;

    public EditTitle(ElneZoTitleBean elneZoTitleBean) {
        this.data = elneZoTitleBean;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditTitle)) {
            return false;
        }
        EditTitle editTitle = (EditTitle) obj;
        if (!Intrinsics.areEqual(this.data, editTitle.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this calls data.hashCode() directly, so data must be non-null when the
        // state is hashed or stored in a hash-based collection.
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "EditTitle(data=" + this.data + ")";
    }
}
