/*
 * Holds start, end and text, plus a static bufferSize that is set to 65536 (64 × 1024) when the
 * class loads.
 */
package app.model;

public final class TextLayoutConfig {

    public int start;

    public int end;

    public String text;

    public static int bufferSize;

    // Both branches use the same size.
    static {
        if (mb.e_2.D()) {
            bufferSize = 65536;
        } else {
            bufferSize = 65536;
        }
    }
}
