package app.holders;

import app.callbacks.CompletionCallback;

/**
 * Something that holds a completion callback, or null when none is set.
 */
public interface CallbackHolder {
    CompletionCallback getCallback();
}
