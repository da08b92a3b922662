/*
 * Field-less to-do event with one shared instance held in INSTANCE.
 */
package app.todo;

final public class ToDoClearEvent extends ToDoEvent {
   public static final ToDoClearEvent INSTANCE = new ToDoClearEvent();
}
