/*
 * Wraps one mutable list of ElneZoImageBean items, kept as passed.
 */
package com.galtavo.transaient.ui.flash_record.details.bean

import com.galtavo.entity.note.ElneZoImageBean

class ElneZoImageViewBean(
    val imageUrls: MutableList<ElneZoImageBean>
)
