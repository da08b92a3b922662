/*
 * Routes a no-argument call to the binder's refresh hook for index 0, or to its edit hook for any
 * other index.
 */
package app.flash.operate

class OwnerCallbackAction(
    val owner: ElneZoDetailsBinder,
    val index: Int
) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            0 -> owner.refreshCallback!!.invoke()
            else -> owner.editCallback!!.invoke()
        }
    }
}
