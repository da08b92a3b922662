package chat.note;

import com.galtavo.transaient.proider.net.chat.ChatEvent;
import io.reactivex.disposables.c;

public final class LoadingChatEvent extends AiChatUiState {
  public final ChatEvent event;

  public LoadingChatEvent(ChatEvent.LOADING event) {
    super();
    c.j(event, "event");
    this.event = event;
  }
}
