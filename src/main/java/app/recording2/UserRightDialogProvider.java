package app.recording2;

import android.app.Activity;
import android.app.Dialog;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.message.ErrorMessage;

import kotlin.jvm.functions.Function0;

/**
 * Shows the recording-rights dialog and returns it, so the caller keeps a handle to dismiss it.
 */
public interface UserRightDialogProvider {
    /**
     * 展示用户录音权益弹窗
     *
     * @param activity 当前页面
     * @param sceneType 场景类型
     * @param mode 弹窗模式
     * @param message 错误信息
     * @param onCancel 取消回调
     * @return 弹窗
     */
    Dialog showUserRight(
            Activity activity,
            SceneType sceneType,
            int mode,
            ErrorMessage message,
            Function0 onCancel
    );
}
