/*
 * Facade over the application-scoped EventBusCore: each post method builds or takes an event and
 * posts it under the fully qualified name of its class, and outputGeneral subscribes an activity
 * or fragment under the name of T. Because the key is that name string, a subscriber receives an
 * event only when it observes exactly the class used at posting. Only postEvent and
 * postUserRightsEvent accept a delay; the others pass 0.
 */
package com.galtavo.transaient.proider.event

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.fragment.app.FragmentActivity
import com.galtavo.entity.event.ButtonEvent
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.entity.event.OtaEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.entity.event.PostEvent
import com.galtavo.entity.event.ScreenOffEvent
import com.galtavo.entity.event.ToDoOperateEvent
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

object GlobalEvent {
    private val instance = EventDispatcher()

    /**
     * Subscribes the activity to events keyed by T's class name; the callback runs on
     * Dispatchers.Main.immediate, so without re-dispatch when already on the main thread, and
     * STARTED is handed to observeEvent as the lifecycle state.
     */
    inline fun <reified T : PostEvent> outputGeneral(activity: FragmentActivity, noinline onReceived: (T) -> Unit) {
        val dispatcher = Dispatchers.Main.immediate
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(activity, T::class.java.name, Lifecycle.State.STARTED, dispatcher, onReceived)
    }

    /**
     * Same as the activity overload, with the fragment as lifecycle owner.
     */
    inline fun <reified T : PostEvent> outputGeneral(fragment: Fragment, noinline onReceived: (T) -> Unit) {
        val dispatcher = Dispatchers.Main.immediate
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(fragment, T::class.java.name, Lifecycle.State.STARTED, dispatcher, onReceived)
    }

    /**
     * T is resolved at the call site, so an event passed through a variable typed as a supertype
     * is keyed under the supertype's name and misses subscribers of its own class; timeMillis is
     * forwarded as the delay.
     */
    inline fun <reified T : PostEvent> postEvent(event: T, timeMillis: Long = 0L) {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(timeMillis, T::class.java.name, event)
    }

    /**
     * 用户权益发生改变的事件
     */
    fun postUserRightsEvent(rightsType: Int, delay: Long = 0, onReceived: ((UserRightsEvent) -> Unit)? = null) {
        Log.e("GlobalEvent", "postUserRightsEvent: $rightsType")
        val event = UserRightsEvent(rightsType)
        // The callback gets the same event object synchronously, before it is posted, so it runs
        // ahead of any bus subscriber and ignores delay.
        onReceived?.invoke(event)
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(delay, UserRightsEvent::class.java.name, event)

    }

    fun postButtonEvent() {
        val event = ButtonEvent()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, ButtonEvent::class.java.name, event)

    }

    fun postElneZoEvent(data: ElneZoOperateEvent) {
        // Logging here depends on isOutLog, unlike postUserRightsEvent which always logs.
        if (ProviderApplicationInfo.isOutLog()) {
            Log.e("GlobalEvent", "postElneZoEvent: $data")
        }
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, ElneZoOperateEvent::class.java.name, data)

    }

    fun postLogEvent() {
        val event = LoginEvent(1)
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, LoginEvent::class.java.name, event)

    }

    fun postNetworkEvent(open: Boolean) {

        // Builds the same event type as EventDispatcher.postNetworkEvent, but sends it through the
        // bus rather than the dispatcher.
        val event = NetEvent(open)
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, NetEvent::class.java.name, event)

    }

    fun postNoteEvent(data: NoteOperateEventType) {
        if (ProviderApplicationInfo.isOutLog()) {
            Log.e("GlobalEvent", "postNoteEvent: $data")
        }
        // Keyed by NoteOperateEventType's name, so subscribers must observe that exact type.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, NoteOperateEventType::class.java.name, data)
    }

    /**
     * 订单同步修改事件
     */
    fun postOrderSynchronousEvent(mOrderSynchronousEvent: OrderSynchronousEvent) {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, OrderSynchronousEvent::class.java.name, mOrderSynchronousEvent)
    }

    /*ota事件*/
    fun postOtaEvent(data: OtaEvent) {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, OtaEvent::class.java.name, data)
    }

    fun postPayEvent(mPayEvent: PayEvent) {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, PayEvent::class.java.name, mPayEvent)
    }

    fun postScreenOffEvent() {
        val event = ScreenOffEvent()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, ScreenOffEvent::class.java.name, event)

    }

    fun postTodoEvent(data: ToDoOperateEvent) {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0, ToDoOperateEvent::class.java.name, data)

    }
}
