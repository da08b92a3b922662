/*
 * Abstract base that gives view-state subclasses a public AudioPlayer reference.
 */
package app.base;

import app.audio2.AudioPlayer;

public abstract class BaseViewState {
   public AudioPlayer state;
}
