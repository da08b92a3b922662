/*
 * Log-off intent carrying phone, code and account type as fixed inputs, plus mutable attempts,
 * message and sending fields.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginIntent;

import java.util.Objects;

public final class LogOffEvent extends LoginIntent {

    public final String phone;

    public final String code;

    public final AccountType method;

    public int attempts;

    public String message = "";

    public boolean sending;

    public LogOffEvent(String phone, String code, AccountType method) {
        super();
        this.phone = phone;
        this.code = code;
        this.method = method;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LogOffEvent)) return false;
        LogOffEvent that = (LogOffEvent) o;
        // Only the three constructor inputs are compared; attempts, message and sending are
        // ignored, so changing them keeps equality and the hash stable.
        return Objects.equals(phone, that.phone) && Objects.equals(code, that.code) && method == that.method;
    }

    @Override
    public final int hashCode() {
        // Mirrors equals: the same three fields, combined with the usual 31 multiplier.
        int result = phone.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + method.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RequestLogOffEvent(phone=" + phone + ", code=" + code + ", method=" + method + ")";
    }
}
