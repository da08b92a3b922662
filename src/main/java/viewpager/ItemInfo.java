/*
 * Mutable per-page record holding an object, position, offset, width factor and a scrolling flag.
 */
package viewpager;

public final class ItemInfo {
    public Object object;
    public float offset;
    public int position;
    public boolean scrolling;
    public float widthFactor;
}
