/*
 * Base for text parsers: onParser runs the subclass's onTextParser and turns any thrown Exception
 * into null.
 */
package com.dalsaria.aw01.services.bluetooth.core.textparser

abstract class BaseTextParser<T> {

    fun onParser(vararg text: String): T? {
        return try {
            onTextParser(*text)
        } catch (e: Exception) {
            null
        }
    }

    abstract fun onTextParser(vararg text: String): T?
}
