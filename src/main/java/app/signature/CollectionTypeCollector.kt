/*
 * Tests whether the value f_2.t gives for a type constructor is in
 * TitleEditState.specialSignatures.
 */
package app.signature

import app.descriptors.TypeConstructor

internal object CollectionTypeCollector : (TypeConstructor) -> Boolean {
    override fun invoke(typeConstructor: TypeConstructor): Boolean =
        TitleEditState.specialSignatures.contains(com.bumptech.glide.f_2.t(typeConstructor))
}
