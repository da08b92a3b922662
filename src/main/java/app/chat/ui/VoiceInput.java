/*
 * A value type extending PolicyLogger that carries one boolean. Equality, hashing and text form
 * all come from that flag alone, so two instances with the same flag are interchangeable.
 */
package app.chat.ui;

public final class VoiceInput extends PolicyLogger {
    public final boolean isInput;

    public VoiceInput(boolean isInput) {
        this.isInput = isInput;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoiceInput)) {
            return false;
        }
        VoiceInput other = (VoiceInput) o;
        return isInput == other.isInput;
    }

    @Override
    public final int hashCode() {
        // This hash uses the same field as equals, so equal instances always hash alike.
        return Boolean.hashCode(isInput);
    }

    @Override
    public final String toString() {
        return "VoiceInput(isInput=" + isInput + ")";
    }
}
