/*
 * Holds a note's id, type, scene code, content version and list-hidden flag as one immutable
 * value.
 */
package com.galtavo.entity.note

data class NoteSaveBean(
    val id: String,
    val noteType: Int,
    val sceneCode: String,
    val contentVersion: Int,
    val listHiddenFlag: Int
)
