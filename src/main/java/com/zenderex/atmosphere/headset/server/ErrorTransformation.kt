/*
 * Declares a class with no members, holding no state or behavior.
 */
package com.zenderex.atmosphere.headset.server

class ErrorTransformation {
}
