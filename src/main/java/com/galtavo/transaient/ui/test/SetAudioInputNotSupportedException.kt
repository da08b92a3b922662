/*
 * Reports that setting the current audio input needs Android 9.0 or later.
 */
package com.galtavo.transaient.ui.test

class SetAudioInputNotSupportedException : Exception("Setting current audio input is not supported on devices running Android version lower than Android 9.0")
