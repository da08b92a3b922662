package geometry;

/** A frame in pixels (left, top, width, height), as the sprite data gives it. */
public class NormalizedRect {
    public float left;
    public float top;
    public float width;
    public float height;

    public NormalizedRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
