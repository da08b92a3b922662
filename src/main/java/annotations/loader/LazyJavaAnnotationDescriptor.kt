/*
 * Base annotation descriptor built from an optional Java annotation: the source and
 * sourceAnnotation are fixed at construction, while the type is computed lazily through the
 * storage manager and read back by getType.
 */
package annotations.loader

import eh.w0_2

import ti.b0_2
import ti.f0_2

open class LazyJavaAnnotationDescriptor(
    c: ph.f_2,
    javaAnnotation: th.a_2?,
    val fqName: ci.c
) : fh.c, oh.h_2 {
    /**
     * With no Java annotation, the source falls back to w0_2.a.
     */
    private val source: w0_2 =
        if (javaAnnotation != null) c.a.j.a(javaAnnotation) else w0_2.a

    // Annotation type, computed on first access through the storage manager.
    private val lazyType = si.l_2(c.g() as si.p_2, androidx.compose.runtime.k_2(21, c, this))

    /**
     * Takes the first element of the annotation's c() list, or null when that list is empty or no
     * annotation was given.
     */
    val sourceAnnotation: th.b_2? =
        if (javaAnnotation != null) javaAnnotation.c().firstOrNull() as th.b_2? else null

    /**
     * The base has no value arguments; subclasses override this to supply them.
     */
    override fun a(): Map<*, *> {
        return emptyMap<Any, Any>()
    }

    override fun b(): ci.c {
        return fqName
    }

    override fun c() {
    }

    override fun getSource(): w0_2 {
        return source
    }

    override fun getType(): b0_2 {
        return com.bumptech.glide.f_2.Z(lazyType, LazyJavaAnnotationDescriptor::lazyType) as f0_2
    }
}
