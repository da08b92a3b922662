/*
 * Chooses a subtitle parser for a path by its file suffix, and each recognised suffix yields an
 * ExternalSubtitleParser.
 */
package com.dalsaria.media.player.subtitle;

public class ExternalSubtitleParserFactory {
    public static final String SUFFIX_SUP = ".sup";
    public static final String SUFFIX_ASS = ".ass";

    public static IExternalSubtitleParser create(String path) {

        // Types are tried in declaration order and match when the suffix occurs anywhere in the
        // path, so "a.sup.ass" picks SUP. A path with no match returns null.
        for (ExternalSubtitleType type : ExternalSubtitleType.values()) {
            if (path.contains(type.suffix)) {
                return type.create(path);
            }
        }

        return null;
    }

    public enum ExternalSubtitleType {

        SUP(SUFFIX_SUP), ASS(SUFFIX_ASS);

        private final String suffix;

        ExternalSubtitleType(String suffix) {
            this.suffix = suffix;

        }

        public IExternalSubtitleParser create(String path) {
            switch (suffix) {
                case SUFFIX_ASS:
                case SUFFIX_SUP:

            }
            return new ExternalSubtitleParser(path);
        }


    }
}
