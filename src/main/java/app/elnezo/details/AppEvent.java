package app.elnezo.details;

/**
 * A request that the note details screen hands to ElneZoDetailsRequest (details, rename, to-do,
 * content, image, translate).
 */
public abstract class AppEvent {
}
