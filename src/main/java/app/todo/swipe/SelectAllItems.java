/*
 * List mode with no fields, kept as a single shared INSTANCE. Equality is by identity.
 */
package app.todo.swipe;

public final class SelectAllItems extends ListMode {
    public static final SelectAllItems INSTANCE = new SelectAllItems();
}
