/*
 * Declares an empty ErrorManager class with no members or behaviour.
 */
package com.galtavo.transaient.ui.chat.chat.error

class ErrorManager
