/*
 * Fans each PostEvent out to every registered GeneralObserver in insertion order, catching
 * exceptions so one failing listener does not stop the rest; addListener returns this so calls can
 * be chained.
 */
package com.galtavo.transaient.proider.event

import androidx.lifecycle.Observer
import com.galtavo.entity.event.PostEvent
import com.galtavo.transaient.ext.Log
import java.util.ArrayList

class GeneralObserverLists : Observer<PostEvent> {
    val listeners = ArrayList<GeneralObserver<out PostEvent>>()

    override fun onChanged(value: PostEvent) {
        for (listener in listeners) {
            try {
                // Logs every delivery unconditionally, including the listener's resolved type.
                Log.e("GlobalEvent2", "onChanged: $listener  value=$value type=${listener.type}")
                (listener as Observer<PostEvent>?)?.onChanged(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun <T : PostEvent> addListener(listener: GeneralObserver<T>): GeneralObserverLists {
        listeners.add(listener)
        return this
    }

}
