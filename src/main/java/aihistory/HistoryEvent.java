package aihistory;

/** The requests that the AI history screen hands to its request holder: refresh, delete, load more. */
public abstract class HistoryEvent {
}
