/*
 * On screen-off, stops the flash video operation, passing false.
 */
package app.flashstatus

import agreement.AgreementUpdater
import com.galtavo.entity.event.ScreenOffEvent

val ScreenOffHandler: (ScreenOffEvent) -> Unit = {
    AgreementUpdater.getAppInterface().stopFlashVideoOperate(false)
}
