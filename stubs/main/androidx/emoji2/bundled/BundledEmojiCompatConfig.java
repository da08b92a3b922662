package androidx.emoji2.bundled;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

/**
 * Stand-in for emoji2-bundled's config (that artifact and its emoji font are not served): EmojiCompat
 * starts with it and reports the font as not loaded, so text shows with the system's own glyphs.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
        super(callback -> callback.onFailed(new IllegalStateException("the bundled emoji font is not available")));
    }
}
