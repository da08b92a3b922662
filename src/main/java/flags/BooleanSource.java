package flags;

/** A source of flags read by an integer key; null when the key holds no value. */
public interface BooleanSource {
    Boolean getBoolean(int key);
}
