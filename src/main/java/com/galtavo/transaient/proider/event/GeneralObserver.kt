/*
 * Base Observer that resolves the event class a concrete subclass names as its type argument, then
 * forwards to onNotify only the events whose class matches it.
 */
package com.galtavo.transaient.proider.event

import androidx.lifecycle.Observer
import com.galtavo.entity.event.PostEvent
import com.galtavo.transaient.proider.ProviderApplicationInfo
import java.lang.reflect.ParameterizedType

abstract class GeneralObserver<T : PostEvent> : Observer<PostEvent> {
    internal var type: Class<T>? = null

    //通过反射获取泛型的类型
    init {
        var entityClass: Class<T>? = null
        try {
            // Throws, leaving type null, when the direct superclass isn't parameterized, e.g. a
            // subclass of a concrete GeneralObserver subclass.
            val genericSuperclass = javaClass.genericSuperclass as ParameterizedType
            val entityType = genericSuperclass.actualTypeArguments[0]
            if (entityType is Class<*>) {
                entityClass = entityType as Class<T>
            }
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) {
                e.printStackTrace()
            }
        }
        type = entityClass
    }

    override fun onChanged(value: PostEvent) {
        // A null type never matches here, so such an observer receives nothing.
        if (value.javaClass == type
            || value.javaClass.genericSuperclass == type
        ) {
            onNotify(value as T)
        }
    }

    abstract fun onNotify(value: T)
}
