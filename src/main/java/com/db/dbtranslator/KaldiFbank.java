/*
 * Loads the kaldi_jni native library when the class initializes and exposes its filter-bank
 * routine through one native method.
 */
package com.db.dbtranslator;

import android.util.Log;

import java.util.List;

public class KaldiFbank {
    // 加载动态库
    static {
        try {
            // 加载名为 kaldi_jni 的动态库（会自动拼接 lib 和 .so）
            System.loadLibrary("kaldi_jni");
            Log.i("KaldiFbank", "动态库 kaldi_jni 加载成功！");
        } catch (UnsatisfiedLinkError e) {
            Log.i("KaldiFbank", "动态库 kaldi_jni 加载失败！", e);
            Log.i("KaldiFbank", "系统库路径：" + System.getProperty("java.library.path"));
        }
    }

    public native float[][] computeFbank(List<Float> wavData, List<List<Float>> result);
}
