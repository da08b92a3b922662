package app.flashstatus

import appinterface.AgreementUpdater
import com.galtavo.entity.event.ScreenOffEvent

/**
 * The event's contents are ignored; every screen-off stops flash video.
 */
val ScreenOffHandler: (ScreenOffEvent) -> Unit = {
    AgreementUpdater.getAppInterface().stopFlashVideoOperate(false)
}
