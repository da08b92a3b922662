package mivovia

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.video.MivoViaActivity
import kotlin.jvm.internal.Ref

internal class VipRouteCallback(
  private val hasFloating: Ref.BooleanRef,
  private val activity: MivoViaActivity,
) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    if (granted) {
      // The shared flag is set before routing to the VIP page. A denial leaves it unchanged.
      hasFloating.element = true
      ServiceHub.getRouter().startVip(
        activity,
        "3",
        null,
        { bought, _ -> onVipResult(activity, bought) },
      )
    }
  }
}

/**
 * The VIP page's answer: without a purchase the page closes; with one, the record permission is
 * asked again in the page's scope.
 */
private fun onVipResult(activity: MivoViaActivity, bought: Boolean) {
  if (!bought) {
    activity.finish()
    return
  }
  activity.lifecycleScope.launch { RequestRecordPermissionCoroutine(activity).run() }
}
