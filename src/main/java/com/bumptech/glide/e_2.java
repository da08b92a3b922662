package com.bumptech.glide;

/**
 * The project names this class under an obfuscated name: the base of an earphone recording's transfer
 * state in the storage list (waiting, downloading, paused, completed, failed), and a holder of two helpers
 * of a download's response. Written from its callers; they only tell the states apart by type.
 */
public abstract class e_2 {

    /** The file name of a download's response: the last path segment of its url. */
    public static String responseFileName(retrofit2.Response<?> response) {
        java.util.List<String> segments = response.raw().request().url().pathSegments();
        return segments.get(segments.size() - 1);
    }

    /** Closes a download's response body, or its error body, quietly: a cancelled run closes it while its writer still reads. */
    public static void closeResponse(retrofit2.Response<?> response) {
        try {
            if (response.body() instanceof java.io.Closeable) ((java.io.Closeable) response.body()).close();
            if (response.errorBody() != null) response.errorBody().close();
        } catch (Exception ignored) {
        }
    }
}
