/*
 * Deletes the .wav file that sits beside an .mp3 audio file with the same base name, and logs each
 * check when output logging is on.
 */
package app.note.upload;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.proider.net.LogHelper;
import text.regex.StringUtils2;

import java.io.File;

/**
 * 处理 wav 文件同名清理逻辑：音频为 mp3 时删除同名 wav。
 */
public final class WavFileCleaner {
    /**
     * A null or empty path returns at once, and an extension that does not end in mp3 does
     * nothing. For example, /a/b/rec.mp3 removes /a/b/rec.wav if that file exists.
     */
    public static final void deleteSameNameWav(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
            LogHelper.log("audioLocalPath: ", path, "SynchronizeWav");
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(path);
        File localAudioFile = new File(path);
        String fileName = localAudioFile.getName();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
        // The extension is the text after the last dot, or empty when the name has no dot.
        String ext = StringUtils2.substringAfterLast('.', fileName, "");
        if (StringUtils2.endsWith(ext, "mp3", false)) {
            String parent = localAudioFile.getParent();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localAudioFile.getName(), "getName(...)");
            // Only the last extension is dropped, so rec.v1.mp3 gives rec.v1 and looks for
            // rec.v1.wav.
            String baseName = StringUtils2.substringBeforeLast(localAudioFile.getName(), ".", localAudioFile.getName());
            File sameNameFile = new File(parent, baseName + ".wav");
            boolean exists = sameNameFile.exists();
            if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
                Log.w("SynchronizeWav", "sameNameFile: " + sameNameFile + "  exists=" + exists);
            }
            if (exists) {
                FileUtils.delete(sameNameFile);
            }
        }
    }
}
