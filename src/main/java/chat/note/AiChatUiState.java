package chat.note;

/** The states and requests that pass between the AI chat screen and its request holder. */
public abstract class AiChatUiState {
}
