/*
 * Sets a LinearLayout child's weight to 1 and leaves its other layout params unchanged.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import android.widget.LinearLayout

object FullWeightLayoutParams : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(lparams: LinearLayout.LayoutParams) {
        lparams.weight = 1f
    }
}
