package app.utils

import java.util.UUID

// The top-level forms of AppUtils2's helpers that the earbuds' device layer (wuqi) imports.

fun getSimpleClassName(any: Any): String = any.javaClass.simpleName

fun Any.logTag(): String = javaClass.simpleName

fun String.parseUuid(): UUID = UUID.fromString(this)
