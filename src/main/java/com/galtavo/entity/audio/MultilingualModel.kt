/*
 * Two-value sealed model, Dialect or Language, with helpers that convert it to and from strings.
 * The helpers are member extensions, so they can be called only where a MultilingualModel is in
 * scope as the dispatch receiver.
 */
package com.galtavo.entity.audio

sealed class MultilingualModel{
    object Dialect:MultilingualModel()
    object Language:MultilingualModel()

    /**
     * Only the exact text "dialect" gives Dialect. Any other string, including unknown or
     * differently cased text, gives Language.
     */
    fun String.toMultilingualModel():MultilingualModel{
        if (this == "language")return MultilingualModel.Language

        if (this == "dialect")return MultilingualModel.Dialect
        return MultilingualModel.Language
    }

    /**
     * Reverses the parse above, and the when covers both sealed objects.
     */
    fun MultilingualModel.toMultilingualModel(): String {
        return when(this){
            is MultilingualModel.Language->"language"
            is MultilingualModel.Dialect->"dialect"
        }
    }

    fun MultilingualModel.isDialect():Boolean{
        return this is MultilingualModel.Dialect
    }

    fun MultilingualModel.isLanguage():Boolean{
        return this is MultilingualModel.Language
    }
}
