/*
 * Reads local from persistMap, falling back to local.a(), then calls readValue on it with the map.
 */
package androidx.compose.runtime

object s_2 {

    @JvmStatic
    fun a(persistMap: PersistentCompositionLocalMap, local: CompositionLocal<Any?>):Any?{
        return  (persistMap.get(local) ?: local.a()).readValue(persistMap)
    }
}
