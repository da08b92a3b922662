/*
 * Applies one of two recording button styles. The start style sets the start label and a throttled
 * click that calls StarrySky.startRecording. Any other type sets the stop label and a click that
 * calls stopRecording. Instances are (Button) -> Unit functions, so the two shared companion
 * instances can be passed wherever such a function is expected.
 */
package app.screenrecord

import android.widget.Button
import com.galtavo.string.R
import app.reflect.CompatUtils
import app.insets.setThrottledClickListener
import com.galtavo.transaient.funs.record.client.StarrySky

/**
 * Button style for recording
 */
class RecordingButtonStyle(private val type: Int) : (Button) -> Unit {

    override fun invoke(button: Button) {
        applyStyle(button)
    }

    fun applyStyle(button: Button) {
        // Only START_STYLE is matched by name; any other value, STOP_STYLE included, takes the
        // else branch.
        when (type) {
            START_STYLE -> {
                button.setText(CompatUtils.getStringRes(R.string.start_screen_recording_d8e5ea))
                button.setThrottledClickListener(200,{
                    StarrySky.startRecording()
                })
            }

            else -> {
                button.setText(CompatUtils.getStringRes(R.string.stop_screen_recording_3b9489))

                button.setThrottledClickListener(200) {
                    StarrySky.stopRecording()

                }
            }

        }
    }

    companion object {

        private val START_STYLE: Int = 0


        private val STOP_STYLE: Int = 1



        val START_BUTTON_STYLE =

            RecordingButtonStyle(

                type = START_STYLE
            )




        val STOP_BUTTON_STYLE =

            RecordingButtonStyle(

                type = STOP_STYLE
            )
    }
}
