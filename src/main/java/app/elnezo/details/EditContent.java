/*
 * A data-free edit state used as a single shared instance: every EditContent equals every other,
 * so comparing against the shared instance works even for a separately built object.
 */
package app.elnezo.details;

public final class EditContent extends EditState {

    public static final EditContent instance = new EditContent();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditContent)) {
            return false;
        }
        EditContent editContent = (EditContent) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a constant because equals treats all instances as equal.
        return -221429093;
    }

    @Override
    public final String toString() {
        return "EditContent";
    }
}
