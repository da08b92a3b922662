package app.insets

import com.blankj.utilcode.util.Utils

/**
 * The id that this app's resources give to the view named [name], or 0 when there is none.
 */
fun getIdResource(name: String): Int {
    val app = Utils.getApp()
    return app.resources.getIdentifier(name, "id", app.packageName)
}
