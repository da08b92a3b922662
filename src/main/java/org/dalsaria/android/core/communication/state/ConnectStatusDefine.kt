/*
 * Holds ConnectStatus, a source-only marker annotation for parameters, fields and local variables;
 * it is discarded at compile time and checks no values.
 */
package org.dalsaria.android.core.communication.state

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

object ConnectStatusDefine {

    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE,
    )
    annotation class ConnectStatus

}
