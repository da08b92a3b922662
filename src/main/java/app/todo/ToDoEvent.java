package app.todo;

/**
 * A request or result of the to-do list: reload, load more, add, delete, or a page of future or past to-dos.
 */
public abstract class ToDoEvent {
}
