package androidx.mediarouter.media;

/**
 * The project names this span style under an obfuscated name: the markdown list item's bullet, of a
 * kind, with its background (a), width (b) and colour.
 */
public final class s1_2 {
    public final int kind;
    public int a;
    public int b;
    public int color;

    public s1_2(int kind) {
        this.kind = kind;
    }
}
