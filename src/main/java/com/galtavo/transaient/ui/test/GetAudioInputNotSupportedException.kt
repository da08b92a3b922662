/*
 * Reports that reading the current audio input needs Android 9.0 or later.
 */
package com.galtavo.transaient.ui.test

class GetAudioInputNotSupportedException : Exception("Getting current audio input is not supported on devices running Android version lower than Android 9.0")
