/*
 * Holds a no-argument action that asks the home screen to switch to the flash note page by posting
 * a HomeSwitchPageEvent on the application-wide event bus.
 */
package app.flashstatus

import com.galtavo.entity.event.HomeSwitchPageEvent
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

val FlashNoteSender: () -> Unit = {
    val event = HomeSwitchPageEvent("flash_note")
    // Posted without delay, keyed by the event class name
    (ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java) as EventBusCore)
        .postEvent(0L, HomeSwitchPageEvent::class.java.name, event)
}
