/*
 * Data-free UI state, used only through its single shared INSTANCE.
 */
package chat.note;

public final class EmptyChatEvent extends AiChatUiState {
  public static final EmptyChatEvent INSTANCE = new EmptyChatEvent();
}
