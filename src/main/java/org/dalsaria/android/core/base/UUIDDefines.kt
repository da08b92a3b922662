/*
 * Holds UUIDFunctionType, a source-only marker annotation for parameters, fields and local
 * variables; the compiler discards it and it enforces nothing.
 */
package org.dalsaria.android.core.base

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

object UUIDDefines {

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE,
    )
    annotation class UUIDFunctionType

}
