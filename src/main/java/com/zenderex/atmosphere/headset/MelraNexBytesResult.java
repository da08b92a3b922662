/*
 * Empty base shared by the Success and Failure outcomes.
 */
package com.zenderex.atmosphere.headset;

public abstract class MelraNexBytesResult {
}
