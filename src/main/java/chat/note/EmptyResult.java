/*
 * Singleton UI state posted when there are no messages to send.
 */
package chat.note;

public final class EmptyResult extends AiChatUiState {

    public static final EmptyResult INSTANCE = new EmptyResult();
}
