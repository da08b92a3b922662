package chat.note;

import com.galtavo.transaient.proider.net.chat.ChatEvent;
import io.reactivex.disposables.c;

public final class ChatEventWrapper extends AiChatUiState {
  public final ChatEvent event;

  /**
   * Carries a raw ChatEvent into the UI state stream as an AiChatUiState.
   */
  public ChatEventWrapper(ChatEvent event) {
    super();
    c.j(event, "event");
    this.event = event;
  }
}
