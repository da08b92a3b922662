/*
 * Login intent with phone, code and account type inputs and mutable attempts, message and sending
 * fields; its identity rests on the inputs alone.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginIntent;

import java.util.Objects;

public final class LoginEvent2 extends LoginIntent {

    public final String phone;

    public final String code;

    public final AccountType method;

    public int attempts;

    /**
     * Starts empty, not null, so readers can use it without a null check.
     */
    public String message = "";

    public boolean sending;

    public LoginEvent2(String phone, String code, AccountType method) {
        super();
        this.phone = phone;
        this.code = code;
        this.method = method;
    }

    // @formatter:off
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoginEvent2)) return false;
        LoginEvent2 that = (LoginEvent2) o;
        // The mutable fields are left out, so updating attempts or sending never changes equality
        // or the hash.
        return Objects.equals(phone, that.phone) && Objects.equals(code, that.code) && method == that.method;
    }

    @Override
    public final int hashCode() {
        int result = phone.hashCode();
        result = 31 * result + code.hashCode();
        result = 31 * result + method.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RequestLoginEvent(phone=" + phone + ", code=" + code + ", method=" + method + ")";
    }
    // @formatter:on
}
