/*
 * Wraps a native subtitle parser handle for a file path. The constructor only stores the path,
 * open creates the native instance, getExternalSubtitleInfo asks it for the subtitle at a time in
 * milliseconds, and close frees it. The handle field is the shared state, with -1 meaning not
 * open, so queries made before open or after close return null.
 */
package com.dalsaria.media.player.subtitle;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalsaria.media.utils.NativeLibLoader;

import java.util.Arrays;

import unnamed.StringHelper;

@Deprecated
public class ExternalSubtitleParser implements IExternalSubtitleParser {
    private long mNativeInstance = -1;
    private String mPath;

    static {
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    public ExternalSubtitleParser(String path) {
        mPath = path;
    }

    @Override
    public int open(String path) {
        mPath = path;
        mNativeInstance = nativeOpen(path);
        // The stored path is replaced even when opening fails, so a later open() retries that same
        // path.
        return mNativeInstance == -1 ? -1 : 0;
    }

    @Override
    public int open() {
        // A null or empty stored path fails with -1 without calling native code.
        if (TextUtils.isEmpty(mPath)) return -1;
        mNativeInstance = nativeOpen(mPath);
        return mNativeInstance != -1 ? 0 : -1;
    }

    private native int nativeClose(long nativeInstance);

    private native ExternalSubtitleInfo nativeGetSubtitle(long nativeInstance, long millis);

    private native long nativeOpen(String path);

    @Override
    public int close() {
        // The handle is reset to -1 whatever nativeClose returns, so the parser counts as closed
        // afterwards.
        int ret = nativeClose(mNativeInstance);
        mNativeInstance = -1;
        return ret;
    }

    @Override
    public ExternalSubtitleInfo getExternalSubtitleInfo(long millis) {
        if (mNativeInstance == -1) return null;
        return nativeGetSubtitle(mNativeInstance, millis);
    }

    /**
     * Returned by nativeGetSubtitle; toString reports the bitmap by its byte count rather than its
     * pixels.
     */
    public static class ExternalSubtitleInfo {
        public static final int TYPE_IMAGE = 0;
        public int type;
        public long endTimeUs;
        public Bitmap bitmap;
        public int height;
        public long startTimeUs;
        public String text;
        public int width;
        public int x;
        public int y;
        private byte[] data;

        @Override
        public String toString() {
            return StringHelper.appendIntChar(new StringBuilder("ExternalSubtitleInfo{type=")
                    .append(type).append(", startTimeUs=")
                    .append(startTimeUs).append(", endTimeUs=")
                    .append(endTimeUs).append(", data=")
                    .append(Arrays.toString(data)).append(", text=")
                    .append(text).append(", bitmap size =")
                    .append((bitmap == null ? "null" : bitmap.getByteCount()))
                    .append(", x=").append(x).append(", y=")
                    .append(y).append(", width=").append(width)
                    .append(", height="), height, '}');
        }
    }


}
