/*
 * Thrown to report that the RECORD_AUDIO permission has not been granted.
 */
package com.galtavo.transaient.ui.test

class AudioPermissionsException : Exception("RECORD_AUDIO permission has not been granted")
