// Stand-in for the iFlytek (Xunfei) speech engine, whose SDK no registry serves: it speaks nothing and
// never reports init, as NoOpTtsEngine. TextToSpeechConverter creates the system engine unless told
// to use this one.
package app.speech

import android.app.Activity

class XunfeiTtsEngine(activity: Activity?) : TtsEngine by NoOpTtsEngine()
