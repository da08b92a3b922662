package app.elnezo.home;

/**
 * An intent that the note list screen hands to ElneZoRequest (tab change, refresh, load more, rename).
 */
public abstract class ElneZoAction {
}
