/*
 * A function object that inflates the sound effect page's binding, usable wherever a
 * LayoutInflater-to-binding factory is expected.
 */
package app.soundeffect

import android.view.LayoutInflater
import com.galtavo.transaient.databinding.ActivitySoundeffectBinding

object SoundEffectBindingInflater : (LayoutInflater) -> ActivitySoundeffectBinding {
    override fun invoke(
        inflater: LayoutInflater
    ): ActivitySoundeffectBinding = com.galtavo.transaient.databinding.ActivitySoundeffectBinding.inflate(inflater)
}
