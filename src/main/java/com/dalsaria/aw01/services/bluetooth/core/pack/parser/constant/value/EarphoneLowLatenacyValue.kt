/*
 * Enum of low-latency codes, 0x00 for CLOSE and 0x01 for OPEN, each paired with a string resource
 * for its label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class EarphoneLowLatenacyValue(val code: Int, @StringRes private val nameResId: Int) {

   CLOSE(0x00, R.string.low_latency_off_21fc85),
   OPEN(0x01, R.string.low_latency_on_93bff6);

   /**
    * Looked up through TranslateExt on each read.
    */
   val desc: String
      get() = TranslateExt.getTranslate(nameResId);
}
