/*
 * Change-email intent carrying the email and code inputs; the inherited outcome fields are filled
 * in after the request completes.
 */
package login;

import java.util.Objects;

public final class ChangeEmailEvent extends BaseRequestEvent {

    public final String email;

    /**
     * Holds the constructor's code string, kept apart from the inherited int code that receives
     * the parsed error code.
     */
    public final String code2;

    public ChangeEmailEvent(final String email, final String code) {
        super();
        this.email = email;
        this.code2 = code;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChangeEmailEvent)) return false;
        ChangeEmailEvent that = (ChangeEmailEvent) o;
        // Outcome fields are excluded, so a filled-in result still equals its request.
        return Objects.equals(email, that.email) && Objects.equals(code2, that.code2);
    }

    @Override
    public final int hashCode() {
        int result = email.hashCode();
        result = 31 * result + code2.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "RequestChangeEmailEvent(email=" + email + ", code=" + code2 + ")";
    }
}
