package com.galtavo.transaient.ext

/**
 * Declares no members or constructor parameters, so instances carry no state.
 */
class ViewExt
