package markdown;

/**
 * Builds a padding marked as applied. Its left and top values each come from styleSizePx for 12px,
 * clamped so a negative size becomes 0.
 */
public final class Padding {
    public boolean applied;
    public int left;
    public int top;

    public static final Padding createDefault() {
        Padding padding = new Padding();
        padding.applied = true;
        padding.left = Math.max(0, com.bumptech.glide.d_2.styleSizePx("12px"));
        padding.applied = true;
        padding.top = Math.max(0, com.bumptech.glide.d_2.styleSizePx("12px"));
        return padding;
    }
}
