/*
 * Configures one target chosen by the kind code. Kinds 0 to 2 are buttons for init, start and
 * stop, and each gets a label and a 200 ms throttled RecordingButtonListener with the matching
 * action. Kind 3 is a LinearLayout container that gets the start and stop buttons added. Any other
 * kind treats the target as the StarrySkyConfiguration.
 */
package app.test.offline

import android.widget.Button
import android.widget.LinearLayout
import app.insets.ViewExtensions.addButton
import app.insets.addButton
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity

internal class RecordingControlsInit(
    private val activity: TestOfflineActivity,
    private val kind: Int // 0=Init,1=Start,2=Stop,3=Container,4=StarrySkyConfig
) : (Any) -> Unit {
    override fun invoke(target: Any) {
        when (kind) {
            0, 1, 2 -> (target as Button).apply { configureButton(this) }
            3 -> {
                (target as LinearLayout).apply {
                    // Only start and stop are added here; this container gets no init button.
                    addButton(this, RecordingControlsInit(activity,1))
                    addButton(this, RecordingControlsInit(activity,2))
                }
            }
            else -> { // StarrySkyConfig
                (target as StarrySkyConfiguration).apply {
                    initPersistentConnection = false
                    listener = activity
                }
            }
        }
    }

    private fun configureButton(button: Button) = button.run {
        when (kind) {
            0 -> { text = "初始化"; setThrottledClickListener(200L, RecordingButtonListener(activity, 0)) }
            1 -> { text = "开始录音"; setThrottledClickListener(200L, RecordingButtonListener(activity, 1)) }
            else -> { text = "结束录音"; setThrottledClickListener(200L, RecordingButtonListener(activity, 2)) }
        }
    }

}
