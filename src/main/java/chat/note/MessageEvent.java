/*
 * UI state wrapping one message. Its attachments list and done flag are set after construction.
 */
package chat.note;

import com.galtavo.entity.chat.MessageBean;

import java.util.List;

public final class MessageEvent extends AiChatUiState {
  public final MessageBean message;
  public List attachments;
  public boolean done;

  public MessageEvent(MessageBean message) {
    this.message = message;
  }
}
