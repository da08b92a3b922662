/*
 * Decides whether a builtin function with one of TitleEditState.specialNames has a parameter
 * accepted by IsCollectionTypeCheck.
 */
package app.signature

import app.builtins.BuiltinsUtils
import com.blankj.utilcode.util.CollectionUtils
import app.descriptors.TypeConstructor
import app.resolve.DescriptorUtils

internal object ParameterTypeClassifier : (TypeConstructor) -> Boolean {
    override fun invoke(function: TypeConstructor): Boolean {
        // Functions that are not from builtins, or whose names are not in the list, return false
        // before any search.
        if (!BuiltinsUtils.isFromBuiltins(function)) return false
        if (function.name !in TitleEditState.specialNames) return false
        val isCollection = DescriptorUtils.findFirstMatching(function, IsCollectionTypeCheck)
            ?.let { com.bumptech.glide.f_2.t(it) }
            ?.let { fqName ->
                when {
                    // A signature in collectionParameterSignatures maps to
                    // ONE_COLLECTION_PARAMETER, a NULL kind maps to OBJECT_PARAMETER_GENERIC, and
                    // anything else maps to OBJECT_PARAMETER_NON_GENERIC.
                    fqName in TitleEditState.collectionParameterSignatures ->
                            DetailsResult.ONE_COLLECTION_PARAMETER
                    CollectionUtils.getValue(fqName, TitleEditState.signatureKinds) == PolicyTransientKind.NULL ->
                            DetailsResult.OBJECT_PARAMETER_GENERIC
                    else -> DetailsResult.OBJECT_PARAMETER_NON_GENERIC
                }
        }
        // The result is true for any matching parameter, whichever kind it maps to.
        return isCollection != null
    }
}
