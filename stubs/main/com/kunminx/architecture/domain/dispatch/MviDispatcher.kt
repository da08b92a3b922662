package com.kunminx.architecture.domain.dispatch

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Stand-in for KunMinX MVI-Dispatcher (no registry serves it): intents go in through input(),
 * the subclass handles them in onHandle() and answers with sendResult(), which reaches every
 * observer registered with output() while its owner is started.
 */
open class MviDispatcher<T> : ViewModel() {
    private val results = MutableSharedFlow<T>(extraBufferCapacity = 64)

    fun output(owner: LifecycleOwner, observer: Observer<T>) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                results.collect { observer.onChanged(it) }
            }
        }
    }

    fun input(intent: T) {
        onHandle(intent)
    }

    protected open fun onHandle(intent: T) {
    }

    protected fun sendResult(result: T) {
        results.tryEmit(result)
    }
}
