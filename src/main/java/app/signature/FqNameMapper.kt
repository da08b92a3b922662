package app.signature

import app.descriptors.TypeConstructor
import app.resolve.DescriptorUtils

/**
 * Unwraps a type constructor with DescriptorUtils.unwrap and returns whatever c.n reports for the
 * result.
 */
internal object FqNameMapper : (TypeConstructor) -> Boolean {
    override fun invoke(function: TypeConstructor): Boolean = com.bumptech.glide.c.n(DescriptorUtils.unwrap(function))
}
