package chat.note

import android.os.Looper
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.chat.SelvevioAgentConfigData
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.general.GeneralInteractor
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity

class SelvevioConfigCheck(private val activity: AiChatActivity) {

    suspend fun run(input: Any) {
        val interactor: GeneralInteractor = ServiceHub.getHttp().general()
        val result = interactor.selvevioAgentConfig()
        if (result.isFailure) {
            // The toast must run on the main thread, so other threads post to the UI thread
            // instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showToast(CompatUtils.getString(R.string.selvevio_agent_config_failed))
            } else {

                activity.runOnUiThread(PagReportRunnable(0))
            }
            // On a failed config request the method stops here, so neither Selvevio nor the guide
            // opens.
            return
        }
        val info2: SelvevioAgentConfigData? = result.getOrNull()
        // Null data and a selvevio flag that is not true both lead to the guide screen.
        val ok = info2 != null && info2.selvevio == true
        if (ok) {
            activity.switchToSelvevio()

        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                val intent = android.content.Intent(activity, SelvevioGuideActivity::class.java)
                activity.selvevioGuideLauncher.launch(intent)
            } else {

                activity.runOnUiThread(AiChatRunnable(activity, 4))
            }
        }
    }
}
