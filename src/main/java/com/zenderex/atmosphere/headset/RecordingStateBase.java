/*
 * Empty abstract base with no members; the RecordingState subclasses in this package do not extend
 * it.
 */
package com.zenderex.atmosphere.headset;

public abstract class RecordingStateBase {
}
