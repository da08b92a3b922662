/*
 * Holds an error's title, subtitle and body; errCode sits outside data-class equality, copy and
 * toString.
 */
package com.galtavo.entity.message

data class ErrorMessage(val title: String, val subTitle: String, val content: String) {
    var errCode: String? = ""
}
