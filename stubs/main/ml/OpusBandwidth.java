package ml;

/**
 * Stand-in for the Opus encoder library's bandwidth setting (the library's own package is named only under an
 * obfuscated name, and no registry serves it): the five audio bandwidths that Opus can cap its encoding at. The
 * call translation's TTS downlink tune holds one as its cap, null for none.
 */
public enum OpusBandwidth {
    NARROWBAND,
    MEDIUMBAND,
    WIDEBAND,
    SUPERWIDEBAND,
    FULLBAND
}
