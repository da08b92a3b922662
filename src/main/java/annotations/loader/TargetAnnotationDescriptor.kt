package annotations.loader

import builtins.p_2

import eh.t0_2

class TargetAnnotationDescriptor(
    annotation: th.a_2,
    c: ph.f_2
) : LazyJavaAnnotationDescriptor(c, annotation, p_2.t) {

    // Value arguments, computed on first access through the storage manager.
    private val allValueArguments = si.l_2(c.g() as si.p_2, t0_2(this, 4))

    /**
     * Replaces the empty base map with arguments computed once, on first call.
     */
    override fun a(): Map<*, *> {
        return com.bumptech.glide.f_2.Z(allValueArguments, TargetAnnotationDescriptor::allValueArguments) as Map<*, *>
    }
}
