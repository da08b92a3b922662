/*
 * UI state asking for a request to be run again. It holds the conversation type, the skill type
 * and an optional base view model, and equality compares all three. PictureConvertCoroutine reads
 * the two types to build a new init request.
 */
package chat.note;

import com.galtavo.transaient.ui.chat.bean.BaseChatVm;
import kotlin.jvm.internal.Intrinsics;

public final class RequestAgainEvent extends AiChatUiState {
  public final int aiConversationType;
  public final int skillType;
  public final BaseChatVm baseChatVm;

  public RequestAgainEvent(int aiConversationType, int skillType, BaseChatVm baseChatVm) {
    this.aiConversationType = aiConversationType;
    this.skillType = skillType;
    this.baseChatVm = baseChatVm;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RequestAgainEvent)) {
      return false;
    }
    RequestAgainEvent requestAgainEvent = (RequestAgainEvent) obj;
    if (this.aiConversationType != requestAgainEvent.aiConversationType) {
      return false;
    }
    if (this.skillType != requestAgainEvent.skillType) {
      return false;
    }
    if (!Intrinsics.areEqual(this.baseChatVm, requestAgainEvent.baseChatVm)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int hashCode = Integer.hashCode(this.aiConversationType) * 31;
    int i = com.galtavo.transaient.proider.net.HashCombiner.combine(this.skillType, hashCode, 31);
    BaseChatVm baseChatVm = this.baseChatVm;
    // A null view model adds 0 to the hash, which stays consistent with equals, where two nulls
    // compare equal.
    return i + (baseChatVm == null ? 0 : baseChatVm.hashCode());
  }

  public String toString() {
    return "RequestAgain(mAiConversationType=" + this.aiConversationType + ", skillType=" + this.skillType + ", baseChatVm=" + this.baseChatVm + ")";
  }
}
