/*
 * Turns either a type projection or a plain type into text through PairingHost.renderType, with
 * the constructor's mode choosing how the argument is cast.
 */
package type.render

import type.model.Item
import type.model.KotlinType
import type.model.Variance

internal class TypeRenderer(
    private val renderer: PairingHost,
    private val mode: Int,
) : (Any) -> String {
    // Mode 0 renders a type projection, any other mode renders a plain type.
    override fun invoke(p: Any): String {
        return when (mode) {
            0 -> {
                val projection = p as Item
                // A star projection renders as "*" without rendering its type.
                if (projection.isStarProjection()) {
                    "*"
                } else {
                    val renderType = renderer.renderType(projection.type)
                    // An invariant projection renders as the bare type; any other variance puts
                    // its string form and a space before the type.
                    if (projection.variance() == Variance.INVARIANT) {
                        renderType
                    } else {
                        "${projection.variance()} $renderType"
                    }
                }
            }

            else -> renderer.renderType(p as KotlinType)
        }
    }
}
