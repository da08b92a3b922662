package pagestate

import app.gamma.load.GammaLoader
import app.ui.item.DefaultItem
import com.zenderex.gamma.callback.Callback
import com.zenderex.gamma.callback.SuccessCallback
import com.zenderex.gamma.core.LoadSir

/**
 * The state pages of one view: newBuilder() collects the pages and the one shown first, register()
 * wraps the view in its load layout (LoadSir's) and hands back the page's loader.
 */
class PageStateManager(private val builder: Builder) {

    class Builder {
        var defaultCallback: Class<out Callback>? = null
        val callbacks = mutableListOf<Callback>()

        fun addCallback(callback: Callback) = apply { callbacks.add(callback) }
    }

    fun register(target: Any, onReload: Callback.OnReloadListener?): GammaLoader {
        val sir = LoadSir.beginBuilder()
        builder.callbacks.forEach { sir.addCallback(it) }
        // DefaultItem is the content page as the pages name it: the load layout's SuccessCallback
        builder.defaultCallback?.let { sir.setDefaultCallback(if (it == DefaultItem::class.java) SuccessCallback::class.java else it) }
        return GammaLoader().apply { layout = sir.build().register(target, onReload).loadLayout }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
