/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zenderex.atmosphere.headset;

public final class HeadsetStateHolder {
}
