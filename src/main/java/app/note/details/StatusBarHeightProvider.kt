/*
 * Returns the current status bar height in pixels from BarUtils each time it is invoked.
 */
package app.note.details

import com.blankj.utilcode.util.BarUtils

internal object StatusBarHeightProvider : () -> Int {
    override fun invoke(): Int = BarUtils.getStatusBarHeight()
}
