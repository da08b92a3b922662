package app.utils

import java.util.UUID

// The top-level forms of AppUtils2's helpers that the earbuds' device layer (wuqi) imports.

fun getSimpleClassName(any: Any): String = AppUtils2.getSimpleClassName(any)

fun Any.logTag(): String = AppUtils2.getSimpleClassName(this)

fun String.parseUuid(): UUID = AppUtils2.parseUuid(this)
