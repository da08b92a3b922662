package camera;

/** The text view whose markdown spans (table rows) redraw it. */
public final class BufferPool {
    public final Object view;

    public BufferPool(Object view) {
        this.view = view;
    }
}
