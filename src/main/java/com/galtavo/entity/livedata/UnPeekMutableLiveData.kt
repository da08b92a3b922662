/*
 * Stops LiveData from replaying its current value to new observers by wrapping each observer.
 * Every accepted setValue or postValue raises a shared version number, and each ObserverWrapper
 * only forwards a value when that number has passed the last version it saw. An identity map ties
 * each original observer to its wrapper, so removeObserver can find the registered one. Null
 * values are dropped unless setAllowNullValue(true) has been called.
 */
package com.galtavo.entity.livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import java.util.IdentityHashMap

open class UnPeekMutableLiveData<T> : CustomMutableLiveData<T> {

    /**
     * Keyed by identity, so two distinct but equal observers get separate wrappers. All access is
     * synchronized on the map itself.
     */
    private val foreverObserverToWrapper = IdentityHashMap<Observer<in T>, ObserverWrapper>()

    private var mAllowNullValue: Boolean = false
    private var mVersion = -1L

    constructor(value: T?) : super(value)

    constructor() : this(null)

    /**
     * Goes past this class's setValue, so null is stored even when nulls are disallowed. mVersion
     * does not move, so no wrapper forwards the null.
     */
    fun clear(){
        super.setValue(null)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if ((owner.lifecycle as LifecycleRegistry).currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val observerWrapper = wrap(observer)
        super.observe(owner, observerWrapper)
        // LiveData drops the wrapper when the owner is destroyed, so its entry goes too and the
        // observer is not kept.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized(foreverObserverToWrapper) {
                    // Removes the entry only if it still holds this wrapper, so a newer observe
                    // call with the same observer keeps its entry.
                    if (foreverObserverToWrapper[observer] === observerWrapper) foreverObserverToWrapper.remove(observer)
                }
            }
        })
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    private fun wrap(observer: Observer<in T>): ObserverWrapper {
        val observerWrapper = ObserverWrapper(observer)
        synchronized(foreverObserverToWrapper) {
            // Registering the same observer again replaces its old wrapper and unregisters it, so
            // the observer is not called twice.
            val replaced = foreverObserverToWrapper.put(observer, observerWrapper)
            if (replaced != null) {
                super.removeObserver(replaced)
            }
        }
        return observerWrapper
    }

    override fun postValue(value: T) {
        if (!mAllowNullValue && value == null) {
            return
        }
        mVersion++
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        var realObserver = observer
        var removed: ObserverWrapper? = null
        synchronized(foreverObserverToWrapper) {
            removed = foreverObserverToWrapper.remove(observer)
            if (removed == null) {
                // Callers may pass the wrapper itself instead of the original observer, so the
                // values are searched next.
                val entry = foreverObserverToWrapper.entries.firstOrNull { observer === it.value }
                removed = entry?.let {
                    foreverObserverToWrapper.remove(it.key)
                    it.value
                }
            }
        }
        removed?.let {
            realObserver = it
        }
        super.removeObserver(realObserver)
    }

    fun setAllowNullValue(mAllowNullValue: Boolean) {
        this.mAllowNullValue = mAllowNullValue
    }

    override fun setValue(value: T?) {
        if (!mAllowNullValue && value == null) {
            return
        }
        mVersion++
        super.setValue(value)
    }

    inner class ObserverWrapper(private val mObserver: Observer<in T>) : Observer<T> {
        /**
         * Takes the version current when the wrapper is made. If mVersion is 3 at observe time,
         * the replayed value is skipped because 3 > 3 is false, and the next set raises it to 4
         * and is delivered.
         */
        private var mLastVersion = mVersion

        override fun onChanged(value: T) {
            if (mVersion > mLastVersion) {
                mLastVersion = mVersion
                mObserver.onChanged(value)
            }
        }

    }
}
