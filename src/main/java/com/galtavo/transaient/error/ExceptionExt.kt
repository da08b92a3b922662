/*
 * Declares an empty class with no members, state or behavior.
 */
package com.galtavo.transaient.error

class ExceptionExt
