/*
 * Field-less list mode held as one static shared INSTANCE.
 */
package app.todo.swipe;

public final class ToggleSelection extends ListMode {
    public static final ToggleSelection INSTANCE = new ToggleSelection();
}
