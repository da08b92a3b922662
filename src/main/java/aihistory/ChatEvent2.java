package aihistory;

/** The states that the AI history screen observes: idle, loading, and the loaded or changed lists. */
public abstract class ChatEvent2 {
}
