/*
 * Converts an audio file to MP3 on a background pool thread and reports progress and results to a
 * listener on the main thread. Each instance owns a native handle that is created in the
 * constructor and reused by convert. The handle is released on the main thread once a conversion
 * finishes, and the next convert creates a fresh one. setFile must be called before convert, since
 * the output path is derived from the input file.
 */
package com.dalsaria.media;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dalsaria.media.utils.NativeLibLoader;

import java.io.File;
import java.io.IOException;

public class LeradMediaConverter {
    /**
     * -1 marks that no native handle is held; cancel then does nothing and convert allocates a new
     * one.
     */
    private long nativeId = -1;
    private final Handler mainHandler;

    private File input;
    private ConvertListener listener;

    static {
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.FFMPEG);
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    private LeradMediaConverter() {
        nativeId = nativeInit();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces the text after the last dot of the file name with the target extension, or appends
     * it when the name has no dot, for example "/a/song.wav" becomes "/a/song.mp3".
     */
    private static String getConvertedFile(File input, AudioFormat format) {
        String path = input.getPath();
        int dot = path.lastIndexOf('.');
        // A dot at or before the last separator belongs to a directory or is absent. In
        // "/a.b/song" the dot at index 2 comes before the separator at 4, so ".mp3" is appended
        // instead of replacing text.
        if (dot <= path.lastIndexOf(File.separatorChar)) {
            return path + "." + format.getFormat();
        }
        return path.substring(0, dot + 1) + format.getFormat();
    }

    private native void nativeCancel(final long id);

    private native int nativeConvert(final long id, final String input, final String output);

    private native long nativeInit();

    private native void nativeRelease(final long id);

    private void onProgress(final float progress) {
        // Posted to the main looper so the listener runs on the UI thread. The listener field is
        // read when the runnable runs, not when the progress is reported.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    public static LeradMediaConverter with(Context context) {
        return new LeradMediaConverter();
    }

    public void cancelCurrentProcess() {
        if (nativeId == -1) return;
        nativeCancel(nativeId);
    }

    public LeradMediaConverter convert() {
        if (nativeId == -1) {
            nativeId = nativeInit();
        }
        // nativeConvert blocks the calling thread, so the work runs on the shared AsyncTask pool.
        // onStart and a progress of 1 are posted before the native work begins.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                            listener.onProgress(1f);
                        }
                    }
                });

                File outFile = new File(getConvertedFile(input, AudioFormat.MP3));
                final int ret = nativeConvert(nativeId, input.getAbsolutePath(), outFile.getAbsolutePath());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Releasing here and resetting to -1 is what makes a later convert create
                        // a new handle.
                        nativeRelease(nativeId);
                        nativeId = -1;

                        if (listener != null) {
                            listener.onProgress(100f);
                            // Non-negative native codes count as success; a negative one, say -2,
                            // becomes a ConvertException whose message carries that code.
                            if (ret >= 0) {
                                listener.onSuccess(outFile);
                            } else {
                                listener.onFailure(new ConvertException("convert failed error code: " + ret));
                            }
                        }
                    }
                });
            }
        });

        return this;
    }

    public LeradMediaConverter setCallback(ConvertListener listener) {
        this.listener = listener;
        return this;
    }

    public LeradMediaConverter setFile(File input) {
        this.input = input;
        return this;
    }

    public LeradMediaConverter setFormat(AudioFormat format) {
        return this;
    }

    public static class ConvertException extends IOException {
        private ConvertException(String message) {
            super(message);
        }
    }

    public interface ConvertListener {
        void onStart();

        void onFailure(Exception e);

        void onProgress(float progress);

        void onSuccess(File convertedFile);
    }

    public enum AudioFormat {
        MP3;

        public String getFormat() {
            return name().toLowerCase();
        }
    }
}
