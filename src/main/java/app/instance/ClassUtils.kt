package app.instance

object ClassUtils {
    /** A new instance through the class's no-argument constructor, private ones included. */
    @JvmStatic
    fun <T> newInstance(clazz: Class<*>): T {
        val constructor = clazz.getDeclaredConstructor()
        constructor.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance() as T
    }
}
