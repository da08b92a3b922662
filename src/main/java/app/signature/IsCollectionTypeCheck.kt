/*
 * Matches only parameter descriptors whose f_2.t value is in TitleEditState.specialSignatures;
 * ParameterTypeClassifier uses it to find such a parameter.
 */
package app.signature

import app.descriptors.ParameterDescriptor
import app.descriptors.TypeConstructor

internal object IsCollectionTypeCheck : (TypeConstructor) -> Boolean {
    override fun invoke(typeConstructor: TypeConstructor): Boolean = typeConstructor is ParameterDescriptor &&
            TitleEditState.specialSignatures.contains(com.bumptech.glide.f_2.t(typeConstructor))
}
