/*
 * Enum of device codes paired with label resources, where declaration order differs from code
 * order, so an entry's ordinal is not its code.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class DeviceFidValue(val code: Int, @StringRes private val nameResId: Int) {

    phone(0x00, R.string.phone_9f9d36),
    /**
     * earphone is declared second but has code 0x02, while cab, declared last, has 0x01.
     */
    earphone(0x02, R.string.headphones_01b6f8),
    cab(0x01, R.string.charging_compartment_001415);

    /**
     * Looked up through TranslateExt on each read.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId);
}
