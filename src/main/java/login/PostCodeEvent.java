/*
 * Code-sending intent for a phone and account type, labelled by a caller tag; sent is the one
 * mutable field declared here.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginIntent;

import java.util.Objects;

public final class PostCodeEvent extends LoginIntent {

    /**
     * Not part of equals or hashCode, so marking an event sent keeps it equal to an unsent one
     * with the same inputs.
     */
    public boolean sent;

    public final String tag;

    public final String phone;

    public final AccountType method;

    /**
     * @param tag 标记
     */
    public PostCodeEvent(String tag, final String phone, final AccountType method) {
        super();
        this.tag = tag;
        this.phone = phone;
        this.method = method;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PostCodeEvent)) return false;
        PostCodeEvent that = (PostCodeEvent) o;
        // The tag takes part in equality, so two requests for the same phone and method but with
        // different tags differ.
        return Objects.equals(tag, that.tag) && Objects.equals(phone, that.phone) && method ==
                that.method;
    }

    @Override
    public final int hashCode() {
        int result = tag.hashCode();
        result = 31 * result + phone.hashCode();
        result = 31 * result + method.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RequestPostCodeEvent(tag=" + tag + ", phone=" + phone + ", method=" + method + ")";
    }
}
