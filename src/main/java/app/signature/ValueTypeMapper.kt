package app.signature

import app.descriptors.TypeConstructor

internal object ValueTypeMapper : (TypeConstructor) -> Boolean {
    /**
     * Same c.n check as FqNameMapper, but on the descriptor as passed.
     */
    override fun invoke(valueParameter: TypeConstructor): Boolean =
            com.bumptech.glide.c.n(valueParameter)
}
