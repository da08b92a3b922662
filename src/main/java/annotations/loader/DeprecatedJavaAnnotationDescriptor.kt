package annotations.loader

import builtins.p_2

/**
 * Annotation descriptor whose only value argument is a fixed deprecation message.
 */
class DeprecatedJavaAnnotationDescriptor(
    javaAnnotation: th.a_2?,
    c: ph.f_2
) : LazyJavaAnnotationDescriptor(c, javaAnnotation, p_2.m) {

    /**
     * Built lazily through the storage manager; the map always holds one fixed entry.
     */
    private val allValueArguments = si.l_2(c.g() as si.p_2, DeprecatedAnnotationFactory)

    override fun a(): Map<*, *> {
        return com.bumptech.glide.f_2.Z(allValueArguments, DeprecatedJavaAnnotationDescriptor::allValueArguments) as Map<*, *>
    }
}
