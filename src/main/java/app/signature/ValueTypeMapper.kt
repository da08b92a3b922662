package app.signature

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor

/**
 * Wraps c.n as a predicate over callable member descriptors and returns its result unchanged.
 */
internal object ValueTypeMapper : (CallableMemberDescriptor) -> Boolean {
    override fun invoke(valueParameter: CallableMemberDescriptor): Boolean =
            com.bumptech.glide.c.n(valueParameter)
}
