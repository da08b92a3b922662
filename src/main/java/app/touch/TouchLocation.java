package app.touch;

/**
 * Where a drag started (in the view and on the screen) and where the pointer is now on the screen.
 */
public final class TouchLocation {
    public float downX;
    public float downY;
    public float downRawX;
    public float downRawY;
    public float rawX;
    public float rawY;

    @Override
    public String toString() {
        return "TouchLocation(downX=" + downX + ", downY=" + downY + ", downRawX=" + downRawX
                + ", downRawY=" + downRawY + ", rawX=" + rawX + ", rawY=" + rawY + ")";
    }
}
