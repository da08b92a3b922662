/*
 * Holds one subtitle cue with its start and end times, raw and processed text, and optional style
 * and region. toString prints the times, the style id (null when style is absent), the region and
 * the content.
 */
package com.dalsaria.media.player.subtitle;

import unnamed.StringHelper;

/**
 * Simple class timed text with metadata such as caption region and style.
 */
public class Caption {

    public Time start;
    public Time end;
    public String rawContent = "";
    public String content = "";
    public Style style;
    public Region region;

    @Override
    public String toString() {
        return StringHelper
                .appendStringChar(new StringBuilder("Caption{")
                        .append(start).append("..").append(end)
                        .append(", ").append(style == null ? null : style.iD)
                        .append(", ").append(region)
                        .append(": "), content, '}');
    }

}
