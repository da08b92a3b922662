/*
 * Wraps a native subtitle decoder behind ISubtitleParser, keeping its handle in mNativeInstance
 * and passing that handle to each native call. The static block loads the media native library
 * when the class is initialised. open can first detect the file's charset, then opens the native
 * instance with the parse mode, file size and font path. Decoded cues arrive through
 * onGetSubtitleData and are re-encoded to UTF-8 when needed. They are then posted to the main
 * thread for the registered callback, and close releases the handle and drops pending posts.
 */
package com.dalsaria.media.player.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.media.utils.NativeLibLoader;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 字幕解码
 */
public class SubtitleParser implements ISubtitleParser{

    static {
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }


    // 解析模式, 为 1 时 open 会先检测字幕文件编码
    private int parseType = 0;

    /**
     * Handle of the native instance; -1 means none is open, and it is set to -1 after a failed
     * open or after close.
     */
    private long mNativeInstance = -1;
    private SubtitleCallback mSubtitleCallback;
    /**
     * Bound to the main looper, so every cue and read error posted through it reaches
     * mSubtitleCallback on the main thread.
     */
    private Handler handler     = new Handler(Looper.getMainLooper());
    private String mPath;
    private String fontPath;
    /**
     * Charset found by detection in open; while it is null, onGetSubtitleData passes data through
     * without re-encoding.
     */
    private Charset originCharSet = null;

    /**
     * 打开字幕
     * @param path 路径
     * @return 0 成功, -1 失败
     */
    @Override
    public int open(String path) {
        return open(path, -1);
    }

    @Override
    public int open(String path, long fileSize) {
        if (parseType == 1) {
            // 不超过 10MB 的文件检测原始编码
            try {
                File file = new File(path);
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; larger files skip detection. A
                // missing file reports length 0, so it still goes to detection, and any failure is
                // caught below.
                if (file.length() <= (1024 * 1024) * 10) {
                    String encoding = EncodingDetect.getJavaEncode(path);
                    if (!TextUtils.isEmpty(encoding)) {
                        // Charset.forName throws for an unknown or illegal name; the catch
                        // swallows this so the native open still runs.
                        originCharSet = Charset.forName(encoding);
                    }
                }

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        mPath = path;
        // fontPath is read here, so setFontPath must be called before open to take effect.
        this.mNativeInstance = nativeOpen(path, parseType, fileSize, fontPath);
        // Maps the handle to the 0/-1 result; on failure the field keeps -1.
        return mNativeInstance == -1 ? -1 : 0;
    }

    @Override
    public void setTime(long startTime) {
        nativeSetTime(startTime, mNativeInstance);
    }

    /**
     * Overload for int times; the value widens to long for the same native setter.
     */
    public void setTime(int startTime) {
        nativeSetTime(startTime, mNativeInstance);
    }



    public SubtitleParser(int parseType) {
        this.parseType = parseType;
    }

    private native long nativeOpen(String path, int parseType, long fileSize, String fontPath);

    private native int nativeClose(long instance);

    private native int nativeGetSelectedSubtitleTrack(long instance);

    private native int nativeGetSubtitleTrackCount(long instance);

    private native String[] nativeGetSubtitleTrackLanguage(long instance);

    private native void nativePause(boolean pause, long instance);

    /**
     * 设置字幕索引
     *
     * @param index     索引
     * @param startTime 开始时间
     * @param instance  实例
     */
    private native int nativeSubtitleTrack(int index, long startTime, long instance);

    private native void nativeSetTime(long startTime, long instance);

    private native void nativeSeek(int seekTime, long instance);

    /**
     * 字幕数据回调
     *
     * @param type        字幕类型
     * @param startTimeUs 开始时间
     * @param endTimeUs   结束时间
     * @param data        数据
     * @param x           横坐标
     * @param y           纵坐标
     * @param width       宽
     * @param height      高
     */
    private void onGetSubtitleData(int type, int startTimeUs, int endTimeUs, byte[] data, int x, int y, int width, int height) {
        final SubtitleData subtitleData = new SubtitleData();
        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        // Only non-zero types are re-encoded, and only when a charset other than UTF-8/UTF-16 was
        // detected. For example, with GBK detected, the GBK bytes are decoded to a String and
        // re-encoded as UTF-8. Type 0 data and UTF-8 or UTF-16 files pass through untouched.
        if (type != 0 && originCharSet != null && !originCharSet.equals(StandardCharsets.UTF_16) && !originCharSet.equals(StandardCharsets.UTF_16BE) &&
                !originCharSet.equals(StandardCharsets.UTF_16LE) && !originCharSet.equals(StandardCharsets.UTF_8)){
            // 非 UTF-8/UTF-16 编码的字幕数据转为 UTF-8
            if (data != null && data.length > 0) {
                String val = new String(data, originCharSet);
                byte[] destBytes = val.getBytes(StandardCharsets.UTF_8);
                data = destBytes != null ? destBytes : data;
            }
        }
        subtitleData.setData(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);
        // The SubtitleData is built on the calling thread and delivered on the main thread; the
        // callback field is read at run time, so a callback cleared meanwhile drops the cue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleCallback != null) {
                    mSubtitleCallback.onSubtitleData(subtitleData);
                }
            }
        });
    }

    private void onReadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSubtitleCallback != null) {
                    mSubtitleCallback.onReadError();
                }
            }
        });
    }

    @Override
    public int close() {
        int ret = nativeClose(mNativeInstance);
        mNativeInstance = -1;
        // Drops cues and errors already queued, so they are not delivered after close returns.
        handler.removeCallbacksAndMessages(null);
        return ret;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        return nativeGetSelectedSubtitleTrack(mNativeInstance);
    }

    @Override
    public int getSubtitleTrackCount() {
        return nativeGetSubtitleTrackCount(mNativeInstance);
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        return nativeGetSubtitleTrackLanguage(mNativeInstance);
    }

    @Override
    public boolean hasSubtitleStream() {
        // Uses the same native count as getSubtitleTrackCount; true only when at least one track
        // exists.
        return nativeGetSubtitleTrackCount(mNativeInstance) > 0;
    }

    @Override
    public void pause(boolean pause) {
        nativePause(pause, mNativeInstance);
    }



    @Override
    public void seek(int seekTime) {
        nativeSeek(seekTime, mNativeInstance);
    }

    @Override
    public void setFontPath(String fontPath){
        this.fontPath = fontPath;
    }
    /**
     * 设置字幕回调
     */
    @Override
    public void setSubtitleCallback(SubtitleCallback callback) {
        this.mSubtitleCallback = callback;
    }

    @Override
    public int setSubtitleTrack(int index, long startTime) {
        // Returns -1 without a native call when no instance is open.
        if (mNativeInstance == -1) {
            return -1;
        }
        return nativeSubtitleTrack(index, startTime, mNativeInstance);
    }
}
