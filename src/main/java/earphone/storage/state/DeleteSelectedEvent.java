/*
 * Stateless singleton event asking to delete the selected items. Equality is by type only, so
 * every instance equals INSTANCE and shares one fixed hash code.
 */
package earphone.storage.state;

public final class DeleteSelectedEvent extends com.bumptech.glide.d_2 {

    public static final DeleteSelectedEvent INSTANCE = new DeleteSelectedEvent();

    public DeleteSelectedEvent() {
        super();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof DeleteSelectedEvent)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return -1569760065;
    }

    @Override
    public final String toString() {
        return "DeleteSelected";
    }

}
