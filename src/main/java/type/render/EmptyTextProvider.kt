/*
 * Maps any type parameter to an empty string, ignoring the argument.
 */
package type.render

import type.descriptor.TypeParameterMarker

internal object EmptyTextProvider : (TypeParameterMarker) -> String {
    override fun invoke(p0: TypeParameterMarker): String {
        return ""
    }
}
