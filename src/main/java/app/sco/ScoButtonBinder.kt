/*
 * Sets up a test button by kind: 0 shows the current Bluetooth SCO state and gets a
 * TaggedClickListener with tag 8, 1 gets ScoSwitchAction with 0, and any other value gets
 * ScoSwitchAction with 1. Each listener is set through setThrottledClickListener with 200 ms. The
 * state label is read only when the binder runs, so it changes only when invoke is called again.
 */
package app.sco

import android.widget.Button
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.ui.click.TaggedClickListener
import com.galtavo.transaient.ui.test.sco.ScoTestActivity

class ScoButtonBinder(private val activity: ScoTestActivity, private val kind: Int) : (Button) -> Unit {
    override fun invoke(button: Button) {
        val tag = kind
        when (tag) {
            0 -> {
                button.text = "检查Sco状态: ${activity.audioManager.isBluetoothScoOn}"
                button.setThrottledClickListener(200L, TaggedClickListener(8, button, activity))
            }
            1 -> {
                button.text = "开启Sco"
                button.setThrottledClickListener(200L, ScoSwitchAction(activity, 0))
            }
            else -> {
                button.text = "关闭Sco"
                button.setThrottledClickListener(200L, ScoSwitchAction(activity, 1))
            }
        }
    }
}
