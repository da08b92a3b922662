package divider;

/** The markdown theme's divider: its thickness in pixels and its colour. */
public final class ExPageConstants {
    public int size;
    public int color;
}
