package dialog

import v3.DialogFactory

/**
 * Holds the factories that make the app's loading dialogs: the one set under a null tag is the
 * default that LoadingDialog shows.
 */
object DialogManager {
    private val factories = HashMap<String?, DialogFactory<*>>()

    @JvmStatic
    fun setFactory(tag: String?, factory: DialogFactory<*>) {
        synchronized(factories) { factories[tag] = factory }
    }

    @JvmStatic
    fun getFactory(tag: String?): DialogFactory<*>? = synchronized(factories) { factories[tag] }
}
