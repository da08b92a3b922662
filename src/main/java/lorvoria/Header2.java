package lorvoria;

/**
 * Two headers are equal when name and value both match, with null matching null; names compare
 * case-sensitively.
 */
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
        String str = other.name;
        String str2 = this.name;
        if (str2 == null ? str != null : !str2.equals(str)) {
            return false;
        }
        String str3 = other.value;
        String str4 = this.value;
        return str4 != null ? str4.equals(str3) : str3 == null;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals; null parts count as 0, so a header with null name and value
        // hashes to 0.
        String str = this.name;
        int i = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.value;
        return i + (str2 != null ? str2.hashCode() : 0);
    }
}
