/*
 * UI state carrying a toast message that is never null. Equality and hash follow the text alone,
 * so two notices with the same message count as the same state.
 */
package chat.note;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class ToastNotice extends AiChatUiState {
  public final String message;

  public ToastNotice(String message) {
    super();
    Intrinsics.checkNotNullParameter(message, "message");
    this.message = message;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ToastNotice)) {
      return false;
    } else {
      ToastNotice notice = (ToastNotice) other;
      return Intrinsics.areEqual(this.message, notice.message);
    }
  }

  public int hashCode() {
    return this.message.hashCode();
  }

  public String toString() {
    // The text form places the message after the NoticeToast prefix and closes it with a bracket.
    return StringHelper.appendStrings(new StringBuilder("NoticeToast(message="), this.message, ")");
  }
}
