/*
 * Runnable whose run does nothing; it only carries a mutable mCurrentIndex that starts at -1.
 */
package com.galtavo.transaient.ui.main.view

class CurrentItemRunnable : Runnable {
    var mCurrentIndex :Int = -1

    override fun run() {
    }
}
