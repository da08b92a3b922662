package com.zenderex.flowbus

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.eventbus.LifecycleCollector
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's event bus: one shared flow per event name (the event class's name). Observers get
 * the events posted since they came, each once their lifecycle is at least the given state (those
 * posted while it was below wait for it); a sticky observer also gets the last event posted before it came.
 */
class EventBusCore : ViewModel() {
    private val eventFlows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyEventFlows = HashMap<String, MutableSharedFlow<Any>>()

    private fun flowOf(eventName: String, isSticky: Boolean): MutableSharedFlow<Any> = synchronized(this) {
        if (isSticky) {
            stickyEventFlows.getOrPut(eventName) { MutableSharedFlow(replay = 1, extraBufferCapacity = Int.MAX_VALUE) }
        } else {
            eventFlows.getOrPut(eventName) { MutableSharedFlow(replay = 0, extraBufferCapacity = Int.MAX_VALUE) }
        }
    }

    @JvmOverloads
    fun <T : Any?> observeEvent(
        lifecycleOwner: LifecycleOwner,
        eventName: String,
        minState: Lifecycle.State,
        dispatcher: CoroutineDispatcher,
        onReceived: (T) -> Unit,
        isSticky: Boolean = false,
    ): Job = lifecycleOwner.lifecycleScope.launch {
        LifecycleCollector(lifecycleOwner, minState) {
            flowOf(eventName, isSticky).collect { value ->
                withContext(dispatcher) { invokeReceived(value, onReceived) }
            }
        }.collect()
    }

    /** Posts the event to its plain and sticky observers, after timeMillis if that is above 0. */
    fun postEvent(timeMillis: Long, eventName: String, value: Any) {
        listOf(flowOf(eventName, false), flowOf(eventName, true)).forEach { flow ->
            viewModelScope.launch(Dispatchers.Main.immediate) {
                if (timeMillis > 0) delay(timeMillis)
                flow.emit(value)
            }
        }
    }

    private fun <T> invokeReceived(value: Any, onReceived: (T) -> Unit) {
        try {
            @Suppress("UNCHECKED_CAST")
            onReceived(value as T)
        } catch (e: ClassCastException) {
            Log.w("eventbuscore", "class cast error on message received: $value", e)
        } catch (e: Exception) {
            Log.w("eventbuscore", "error on message received: $value", e)
        }
    }
}

/** Observes the events of type T for this owner's life, each delivered while its lifecycle is at least minActiveState. */
inline fun <reified T : Any> LifecycleOwner.observeEvent(
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    isSticky: Boolean = false,
    noinline onReceived: (T) -> Unit,
): Job = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
    .observeEvent(this, T::class.java.name, minActiveState, dispatcher, onReceived, isSticky)
