/*
 * UI state naming the view model to retry. Equality, hash and text form all rest on that single
 * field.
 */
package chat.note;

import com.galtavo.transaient.ui.chat.bean.BaseChatVm;
import kotlin.jvm.internal.Intrinsics;

public final class RetryRequest extends AiChatUiState {
  public final BaseChatVm baseChatVm;

  public RetryRequest(BaseChatVm baseChatVm) {
    super();
    // Null is refused here, which lets hashCode call baseChatVm.hashCode without a check.
    Intrinsics.checkNotNullParameter(baseChatVm, "s");
    this.baseChatVm = baseChatVm;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RetryRequest)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.baseChatVm, ((RetryRequest) obj).baseChatVm)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    return this.baseChatVm.hashCode();
  }

  public String toString() {
    return "RequestRetry(s=" + this.baseChatVm + ")";
  }
}
