/*
 * Lets a function carry an integer that can be read through reflection at runtime.
 */
package com.galtavo.transaient.proider.net.ann

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Domain(val value: Int)
