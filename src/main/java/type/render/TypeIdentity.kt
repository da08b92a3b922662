/*
 * Returns the given KotlinType unchanged, for callers that need a type mapping function.
 */
package type.render

import type.model.KotlinType

internal object TypeIdentity : (KotlinType) -> KotlinType {
    override fun invoke(p0: KotlinType): KotlinType {
        return p0
    }
}
