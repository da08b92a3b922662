/*
 * A source-retention IntDef that limits annotated ints to the five ICabLatterSource constants for
 * lint checks; it is dropped from compiled classes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import androidx.annotation.IntDef

@IntDef(value = [ICabLatterSource.idle, ICabLatterSource.recording_transcription, ICabLatterSource.simultaneous_interpretation, ICabLatterSource.dialogue_translation, ICabLatterSource.ai_voice_qa])
@Retention(AnnotationRetention.SOURCE)
annotation class ICabLatterSourceDef {
}
