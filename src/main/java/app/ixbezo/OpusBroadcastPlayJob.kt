/*
 * Starts one TEST_OPUS send. It checks that a session is active and that an audio play handler
 * exists, then atomically claims the activity's pending flag so that only one send runs at a time.
 * Finally it refreshes the buttons and runs OpusTestSendJob on the IO dispatcher.
 */
package app.ixbezo

import app.insets.showToast
import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OpusBroadcastPlayJob(activity: FactoryOpusBroadcastTestActivity) {
    if (!activity.sessionReady) {
        showToast("请先点「开始」进入会话")
        return
    }
    val audio = IDeviceManager.Companion.get().debugPlayAudioHandlerOrNull()
    if (audio == null) {
        showToast("AudioPlayHandler 未就绪，请确认已开录")
        return
    }
    // The flag moves from false to true only once, so a second tap while a send is in flight just
    // shows a toast.
    if (!activity.pending.compareAndSet(false, true)) {
        showToast("TEST_OPUS 进行中")
        return
    }
    activity.updateButtons()

    withContext(Dispatchers.IO) {
        OpusTestSendJob(activity, audio)
    }
}
