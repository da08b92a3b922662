/*
 * Stateless list mode with no fields and one shared INSTANCE.
 */
package app.todo.swipe;

public final class ClearSelection extends ListMode {
    public static final ClearSelection INSTANCE = new ClearSelection();
}
