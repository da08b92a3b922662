package app.phonetic;

import phonetic.PhoneticEvent;

/**
 * Single shared instance that adds no state to PhoneticEvent: the voice-translation request reloads
 * both languages from the cache when it gets it.
 */
public final class SharedEmptyContext extends PhoneticEvent {
    public static final SharedEmptyContext instance = new SharedEmptyContext();
}
