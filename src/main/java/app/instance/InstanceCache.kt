/*
 * Keeps one lazily created instance per class in a concurrent map, so calls for the same class
 * return the same object.
 */
package app.instance

import java.util.concurrent.ConcurrentHashMap

object InstanceCache {
    @JvmField
    val instances = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> getInstance(clazz: Class<*>): T {
        return instances.computeIfAbsent(clazz) { clz: Class<*> ->
            ClassUtils.newInstance<Any>(
                clz
            )
        } as T
    }
}
