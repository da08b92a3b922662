/*
 * Routes taps on the test screen's recording buttons to the activity's audioRecognitionManager and
 * to StarrySky. A fixed code chosen at construction picks the action: 0 initialises models, 1
 * starts recording, and any other value stops it. Start and stop both need modelReady to be true
 * and otherwise only show a toast.
 */
package app.test.offline

import android.view.View
import app.insets.showToast
import recognition.Initialized
import recognition.Initializing
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * 录音控制按钮的统一点击监听。
 *
 * <p>所有点击统一持有 [TestOfflineActivity]，具体动作由内部 action 标识区分。</p>
 */
internal class RecordingButtonListener(
    private val activity: TestOfflineActivity,
    private val action: Int // 0=Init,1=Start,else=Stop
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> handleInit()
            1 -> handleStart()
            else -> handleStop()
        }
    }

    private fun handleInit() {
        val manager = activity.audioRecognitionManager
        // The state is read once, as a snapshot of the current value, and is not observed.
        val state = manager.modelState.value
        // initializeModels is launched only from states other than Initialized and Initializing.
        when (state) {
            // 已初始化完成，直接提示
            is Initialized -> showToast("已初始化完成")
            // 初始化流程如已经开始，提示等待
            is Initializing -> showToast("正在初始化...")
            // 初始化流程未开始
            else -> activity.lifecycleScope.launch(Dispatchers.IO + LaunchExceptionHandler(0)) {
                activity.audioRecognitionManager.initializeModels(CoroutineScope(Dispatchers.IO))
            }
        }
    }

    private fun handleStart() {
        val manager = activity.audioRecognitionManager
        if (manager.modelReady) {
            StarrySky.startRecording()
        } else showToast("请先完成初始化")
    }

    private fun handleStop() {
        val manager = activity.audioRecognitionManager
        if (manager.modelReady) {
            // Recording is stopped first, and only then is reset called on the manager.
            StarrySky.stopRecording()
            activity.audioRecognitionManager.reset()
        } else showToast("请先完成初始化")
    }

}
