/*
 * New-phone intent carrying the phone and code inputs; the inherited success, code and message
 * fields hold the outcome.
 */
package login;

import java.util.Objects;

public final class NewPhoneEvent extends BaseRequestEvent {

    public final String phone;

    /**
     * Holds the constructor's code string, kept apart from the inherited int code.
     */
    public final String code3;

    public NewPhoneEvent(final String phone, final String code) {
        super();
        this.phone = phone;
        this.code3 = code;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NewPhoneEvent)) return false;
        NewPhoneEvent that = (NewPhoneEvent) o;
        // Outcome fields are ignored, so a completed event still equals its request.
        return Objects.equals(phone, that.phone) && Objects.equals(code3, that.code3);
    }

    @Override
    public final int hashCode() {
        int result = phone.hashCode();
        result = 31 * result + code3.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RequestNewPhoneEvent(phone=" + phone + ", code=" + code3 + ")";
    }
}
