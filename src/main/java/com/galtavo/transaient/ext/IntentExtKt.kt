/*
 * Adds an Intent extension that returns -1 for any key; Java sees it as IntentExtKt.
 */
@file:JvmName("IntentExtKt")

package com.galtavo.transaient.ext

import android.content.Intent

fun Intent.getIntentInt(key: String): Int {
    return -1
}
