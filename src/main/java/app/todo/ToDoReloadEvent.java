/*
 * Field-less to-do event whose shared instance is held in INSTANCE.
 */
package app.todo;

final public class ToDoReloadEvent extends ToDoEvent {

    public static final ToDoReloadEvent INSTANCE = new ToDoReloadEvent();
}
