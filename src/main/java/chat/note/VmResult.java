package chat.note;

/**
 * UI state carrying a payload with an id and an int; NoteUploadChatRequest puts the item index in
 * type.
 */
public final class VmResult extends AiChatUiState {

    public final Object payload;

    public final String vmId;
    public final int type;

    public VmResult(int type, String vmId, Object payload) {
        this.vmId = vmId;
        this.type = type;
        this.payload = payload;
    }
}
