package androidx.constraintlayout.widget;

/**
 * The project names this style under an obfuscated name: the markdown theme's inline code style,
 * its text colour (b), background colour (a), whether it is set (c), and its two sizes (d, e).
 */
public final class l_2 {
    public int a;
    public int b;
    public boolean c;
    public float d;
    public float e;
}
