package flags;

/**
 * Gives the Boolean stored under a key, or null when there is none.
 */
public interface BooleanSource {
    Boolean getBoolean(int key);
}
