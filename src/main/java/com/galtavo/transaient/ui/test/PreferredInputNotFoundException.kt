/*
 * Reports a failure to set the preferred audio input device.
 */
package com.galtavo.transaient.ui.test

class PreferredInputNotFoundException : Exception("Could not set preferred device input")
