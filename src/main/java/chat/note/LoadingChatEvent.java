/*
 * UI state that accepts only a LOADING chat event and stores it as a general ChatEvent. A null
 * event is rejected.
 */
package chat.note;

import com.galtavo.transaient.proider.net.chat.ChatEvent;
import kotlin.jvm.internal.Intrinsics;

public final class LoadingChatEvent extends AiChatUiState {
  public final ChatEvent event;

  public LoadingChatEvent(ChatEvent.LOADING event) {
    super();
    Intrinsics.checkNotNullParameter(event, "event");
    this.event = event;
  }
}
