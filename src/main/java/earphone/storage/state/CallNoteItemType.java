package earphone.storage.state;

/**
 * A row queued for download behind the one in progress. Stateless: every instance is equal.
 */
public final class CallNoteItemType extends com.bumptech.glide.e_2 {
    public static final CallNoteItemType INSTANCE = new CallNoteItemType();

    @Override
    public final String toString() {
        return "Queued";
    }
}
