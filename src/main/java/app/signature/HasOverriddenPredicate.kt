/*
 * Accepts a function only if it comes from builtins and DescriptorUtils.findFirstMatching finds a
 * match for an OverridePredicate built from that function with argument 2.
 */
package app.signature

import app.builtins.BuiltinsUtils
import app.descriptors.TypeConstructor
import app.descriptors.impl.FunctionDescriptor
import app.overrides.OverridePredicate
import app.resolve.DescriptorUtils

internal object HasOverriddenPredicate : (TypeConstructor) -> Boolean {
    override fun invoke(typeConstructor: TypeConstructor): Boolean {
        // The cast throws ClassCastException for any input that is not a FunctionDescriptor.
        val function = typeConstructor as FunctionDescriptor
        return BuiltinsUtils.isFromBuiltins(function)
            && DescriptorUtils.findFirstMatching(function, OverridePredicate(function, 2)) != null
    }
}
