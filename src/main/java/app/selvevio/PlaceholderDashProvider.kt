/*
 * Supplies the placeholder dash string, looked up on every call.
 */
package app.selvevio

import com.galtavo.string.R
import app.reflect.getStringRes

object PlaceholderDashProvider : () -> String? {
    override fun invoke(): String? = getStringRes(R.string.selvevio_placeholder_dash)
}
