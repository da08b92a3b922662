/*
 * Callback that, only when given true, sets the shared hasFloating flag and opens the VIP route
 * with source "3". The purchase result is forwarded to a DispatchingLambda of kind 1, and false
 * does nothing.
 */
package mivovia

import com.galtavo.transaient.DispatchingLambda
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.chat.video.MivoViaActivity
import kotlin.jvm.internal.Ref

internal class VipRouteCallback(
  private val hasFloating: Ref.BooleanRef,
  private val activity: MivoViaActivity,
) : (Boolean) -> Unit {
  override fun invoke(granted: Boolean) {
    if (granted) {
      hasFloating.element = true
      ServiceHub.getRouter().startVip(
        activity,
        "3",
        null,
        { bought, text -> DispatchingLambda(activity, 1)(bought, text) },
      )
    }
  }
}
