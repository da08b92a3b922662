/*
 * Reads a value parameter's type by casting it to ValueParameterImpl; any other implementation
 * makes the cast throw.
 */
package app.signature

import app.descriptors.ValueParameterDescriptor
import app.descriptors.impl.ValueParameterImpl

internal object ParameterTypeGetter : (ValueParameterDescriptor) -> KotlinType {
    override fun invoke(valueParameter: ValueParameterDescriptor): KotlinType =
        (valueParameter as ValueParameterImpl).type
}
