/*
 * Limits an annotated Int to CREATE (2) or UPDATE (1).
 */
package com.galtavo.entity.note

import androidx.annotation.IntDef

/**
 * Lint flags any other literal passed where this annotation applies.
 */
@IntDef(
    FilterTimeType.CREATE,
    FilterTimeType.UPDATE
)
annotation class FilterTimeType {
    companion object {
        const val CREATE = 2
        const val UPDATE = 1
    }
}
