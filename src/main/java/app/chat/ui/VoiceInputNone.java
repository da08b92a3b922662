/*
 * Holds a single shared instance of a PolicyLogger subtype that has no fields.
 */
package app.chat.ui;

public final class VoiceInputNone extends PolicyLogger {
    public static final VoiceInputNone INSTANCE = new VoiceInputNone();
}
