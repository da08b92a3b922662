package app.todo.swipe;

/**
 * The to-do list's selection mode: select all, cancel select all, clear or toggle the selection.
 */
public abstract class ListMode {
}
