package chat.note;

/**
 * UI state without data, shared through a single INSTANCE.
 */
public final class IdleChatEvent extends AiChatUiState {
  public static final IdleChatEvent INSTANCE = new IdleChatEvent();
}
