/*
 * UI state carrying a single ChatEvent. The constructor rejects null, so event is never null
 * afterwards.
 */
package chat.note;

import com.galtavo.transaient.proider.net.chat.ChatEvent;
import kotlin.jvm.internal.Intrinsics;

public final class ChatEventWrapper extends AiChatUiState {
  public final ChatEvent event;

  public ChatEventWrapper(ChatEvent event) {
    super();
    Intrinsics.checkNotNullParameter(event, "event");
    this.event = event;
  }
}
