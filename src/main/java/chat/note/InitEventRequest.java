/*
 * UI state that starts a request, holding a conversation type, a skill type, the intent carrying
 * its extras and an optional images list. Equality and hashing use only the three constructor
 * values. Two requests that differ only in images therefore compare equal.
 */
package chat.note;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InitEventRequest extends AiChatUiState {
  public final int aiConversationType;
  public final int skillType;
  public final Intent intent;
  public List images;

  public InitEventRequest(int aiConversationType, int skillType, Intent intent) {
    this.aiConversationType = aiConversationType;
    this.skillType = skillType;
    this.intent = intent;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof InitEventRequest)) {
      return false;
    }
    InitEventRequest initEventRequest = (InitEventRequest) obj;
    if (this.aiConversationType != initEventRequest.aiConversationType) {
      return false;
    }
    if (this.skillType != initEventRequest.skillType) {
      return false;
    }
    if (!Intrinsics.areEqual(this.intent, initEventRequest.intent)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    int hashCode = Integer.hashCode(this.aiConversationType) * 31;
    // Multiplies the conversation type's hash by 31, combines it with the skill type through
    // HashCombiner, then adds the intent's hash. The intent must be non-null here, or this call
    // throws.
    return this.intent.hashCode() + com.galtavo.transaient.proider.net.HashCombiner.combine(this.skillType, hashCode, 31);
  }

  public String toString() {
    return "RequestInitEvent(mAiConversationType=" + this.aiConversationType + ", skillType=" + this.skillType + ", intent=" + this.intent + ")";
  }
}
