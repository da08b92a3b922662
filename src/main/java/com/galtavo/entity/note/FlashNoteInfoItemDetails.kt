package com.galtavo.entity.note

data class FlashNoteInfoItemDetails(
    var text: String,
    val targetLangCode: String,
    val targetText: String,
    var todoText: String,
)
