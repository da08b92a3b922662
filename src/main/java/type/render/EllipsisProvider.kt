/*
 * Maps any type parameter to the fixed text "...", ignoring the argument.
 */
package type.render

import type.descriptor.TypeParameterMarker

internal object EllipsisProvider : (TypeParameterMarker) -> String {
    override fun invoke(p0: TypeParameterMarker): String {
        return "..."
    }
}
