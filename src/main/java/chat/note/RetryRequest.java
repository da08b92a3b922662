package chat.note;

import com.galtavo.transaient.ui.chat.bean.BaseChatVm;
import io.reactivex.disposables.c;

public final class RetryRequest extends AiChatUiState {
  public final BaseChatVm baseChatVm;

  public RetryRequest(BaseChatVm baseChatVm) {
    super();
    c.j(baseChatVm, "s");
    this.baseChatVm = baseChatVm;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RetryRequest)) {
      return false;
    }
    if (!c.d(this.baseChatVm, ((RetryRequest) obj).baseChatVm)) {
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
