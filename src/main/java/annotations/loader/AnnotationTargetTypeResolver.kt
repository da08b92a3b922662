package annotations.loader

import builtins.p_2

import eh.c0_2

import ti.b0_2

/**
 * Resolves the type of the annotation target parameter, falling back to an error type.
 */
object AnnotationTargetTypeResolver : (c0_2) -> b0_2 {

    override fun invoke(module: c0_2): b0_2 {
        val annotationTargetEnumClass =
            io.reactivex.disposables.c.s(nh.c.b, module.f().i(p_2.t))

        val type = (annotationTargetEnumClass as hh.b1_2?)?.type

        // A null lookup result, or a null type, falls back to an error type.
        return type ?: vi.m_2.c(vi.l_2.UNMAPPED_ANNOTATION_TARGET_TYPE)
    }
}
