/*
 * Holds one mutable static resource id; the private constructor prevents instances.
 */
package androidx.activity;

public final class R$id {
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131364180;

    private R$id() {}
}
