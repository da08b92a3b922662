/*
 * Resolves a profile signature, or a provider wrapping one, for the owner's current page when
 * invoked, with kind choosing the path. Kinds 0 and 2 ask the hub directly for a signature for the
 * descriptor's return type. Other kinds build a ProviderWrapper around a new resolver whose kind
 * is remapped to 0 or 2, so the wrapped resolver always takes the direct path.
 */
package app.profile

import descriptor.ProfileDescriptor
import links.LinkQuery
import provider.ProviderImpl
import provider.ProviderWrapper
import signature.ProfileSignature

internal class ProfileTypeResolver(
    private val owner: ExPageState,
    private val filter: LinkQuery,
    private val descriptor: ProfileDescriptor,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0, 2 -> resolveSignature()
            else -> resolveProvider()
        }
    }

    private fun resolveSignature(): ProfileSignature {
        // Unlike the list tasks, a missing page state here throws NullPointerException instead of
        // returning a default.
        val state = owner.let { it.findState(it.extensions.pageKey) }!!
        val hub = owner.extensions.components.hub
        val type = descriptor.returnType
        return if (kind == 0) {
            hub.resolveSignatureFor(state, filter, type)
        } else {
            hub.resolveSignatureFallback(state, filter, type)
        }
    }

    // Kind 1 wraps the kind-0 lookup, any other kind wraps the kind-2 lookup.
    private fun resolveProvider(): ProviderWrapper<ProfileSignature> {
        // The cast throws ClassCastException if storage is not a ProviderImpl.
        val source = owner.extensions.components.storage as ProviderImpl
        return ProviderWrapper(source, ProfileTypeResolver(owner, filter, descriptor, if (kind == 1) 0 else 2))
    }
}
