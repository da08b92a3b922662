/*
 * Declares IntentExt as an empty class with no members or state.
 */
package com.galtavo.transaient.ext

class IntentExt
