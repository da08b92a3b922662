/*
 * Holds one header as a name and value pair with value-based equality and hashing, so two
 * instances built from equal strings match; either field may be null.
 */
package lorvoria;

public final class Header2 {
    public final String name;
    public final String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Header2.class != obj.getClass()) {
            return false;
        }
        Header2 other = (Header2) obj;
        String otherName = other.name;
        String name = this.name;
        // Null names match only null names; otherwise String.equals decides, so "Accept" and
        // "accept" differ.
        if (name == null ? otherName != null : !name.equals(otherName)) {
            return false;
        }
        String otherValue = other.value;
        String value = this.value;
        return value != null ? value.equals(otherValue) : otherValue == null;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        // Name hash times 31 plus value hash, with null counting as 0; two nulls give 0.
        int result = (name != null ? name.hashCode() : 0) * 31;
        String value = this.value;
        return result + (value != null ? value.hashCode() : 0);
    }
}
