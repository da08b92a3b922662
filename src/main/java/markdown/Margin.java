package markdown;

/**
 * Plain holder of a size and an enabled flag, without logic.
 */
public final class Margin {
    public int size;
    public boolean enabled;
}
