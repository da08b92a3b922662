/*
 * Bridges one ConvertTask to the converter's listener interface: each converter event becomes a
 * ConvertResult passed to the task's callback. Success and failure also remove the task's id from
 * ConvertManager.activeTasks before calling back, while start and progress leave it registered. A
 * success whose WAV-to-MP3 output is suspiciously small is turned into an error, and the output
 * file is deleted.
 */
package app.audioconvert;

import com.blankj.utilcode.util.FileUtils;
import com.dalsaria.media.LeradMediaConverter;
import com.galtavo.transaient.ext.Log;

import app.utils.AppUtils2;
import unnamed.StringHelper;

import java.io.File;

public final class TaskConvertListener implements LeradMediaConverter.ConvertListener {
    public final ConvertTask task;

    public TaskConvertListener(ConvertTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

        this.task.callback.invoke(StartResult.INSTANCE);
    }

    @Override
    public void onSuccess(File convertedFile) {
        Log.e("ConvertManager", "onSuccess: " + convertedFile.getAbsolutePath());
        // Compare output size to source size
        long outLen = 0;
        if (FileUtils.isFileExists(convertedFile)) {
            outLen = convertedFile.length();
        }
        long srcLen = task.file.length();

        // 对 WAV→MP3 的输出大小异常的情况进行拦截，按失败处理
        boolean shouldTreatAsFailure = false;
        if (task.format == LeradMediaConverter.AudioFormat.MP3 && AppUtils2.INSTANCE.isWavFile(task.file)) {
            // 源文件较大（>= 16KB）而目标过小（<= 0、< 512B 或小于源体积的 1/400）
            if (srcLen >= 16 * 1024 && (outLen <= 0 || outLen < Math.max(512, srcLen / 400))) {
                shouldTreatAsFailure = true;
            }
        }

        if (shouldTreatAsFailure) {
            Log.e("ConvertManager", "WAV→MP3 输出异常过小，按失败处理 srcLen=" + srcLen + " outLen=" + outLen + " out=" + convertedFile.getAbsolutePath());
            // Deletion errors are swallowed so the error callback below still runs.
            try { FileUtils.delete(convertedFile); } catch (Throwable e) { app.beauty.ResultKt.createFailure(e); }

            ConvertManager.activeTasks.remove(this.task.id);
            this.task.callback.invoke(new ErrorResult(new IllegalStateException("音频转换结果异常：输出过小（" + outLen + "B），源文件约 " + (srcLen / 1024) + "KB")));
        } else {
            // 正常成功：从 map 中移除任务
            ConvertManager.activeTasks.remove(this.task.id);
            this.task.callback.invoke(new SuccessResult(convertedFile));
        }
    }

    @Override
    public void onProgress(float progress) {

        this.task.callback.invoke(new ProgressResult((long) (progress * 100)));
    }

    @Override
    public void onFailure(Exception error) {
        Log.e("ConvertManager", "onFailure: " + error.getMessage());
        ConvertManager.activeTasks.remove(this.task.id);
        this.task.callback.invoke(new ErrorResult(error));

    }
}
