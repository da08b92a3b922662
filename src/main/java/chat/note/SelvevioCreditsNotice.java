/*
 * UI state that reports a credit count. Two notices are equal exactly when their counts match, and
 * the hash is the count's own hash.
 */
package chat.note;

import unnamed.StringHelper;

public final class SelvevioCreditsNotice extends AiChatUiState {
  public final int credits;

  public SelvevioCreditsNotice(int i) {
    this.credits = i;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SelvevioCreditsNotice)) {
      return false;
    }
    SelvevioCreditsNotice selvevioCreditsNotice = (SelvevioCreditsNotice) obj;
    if (this.credits != selvevioCreditsNotice.credits) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    return Integer.hashCode(this.credits);
  }

  public String toString() {
    // The text form is built from the fixed prefix, the count and a closing bracket.
    return StringHelper.appendIntString(new StringBuilder("NoticeSelvevioCredits(credits="), this.credits, ")");
  }
}
