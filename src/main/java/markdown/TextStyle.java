package markdown;

import androidx.mediarouter.media.s1_2;

/**
 * Holds a span object with start and end positions, without logic.
 */
public final class TextStyle {

    public s1_2 span;
    public int start;
    public int end;
}
