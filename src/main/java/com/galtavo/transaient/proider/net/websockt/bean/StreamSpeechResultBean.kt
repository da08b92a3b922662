/*
 * Holds one speech result read by Gson: a nested segment plus a top-level audio direction that
 * accepts either JSON key spelling. Parcelling goes through a hand-written Parceler companion. Its
 * write stores the result and then the direction, and create reads them back in that same order.
 * The two methods must stay matched field for field.
 */
package com.galtavo.transaient.proider.net.websockt.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * Function:实时语音的内容和翻译之类的内容
 **/
@Parcelize
class StreamSpeechResultBean : AsrResult(), Parcelable {
    var result: StreamSpeechBean? = null

    @SerializedName(value = "audioDirection", alternate = ["audio_direction"])
    var speechLevelAudioDirection: String? = null

    override fun toString(): String {
        return "StreamSpeechResultBean(result=$result, speechLevelAudioDirection=$speechLevelAudioDirection)"
    }

    companion object : Parceler<StreamSpeechResultBean> {
        override fun create(parcel: Parcel): StreamSpeechResultBean {
            return StreamSpeechResultBean().apply {
                // readValue uses the nested bean's class loader so its Parcelize creator can be
                // found, and a null written here comes back as null.
                result = parcel.readValue(StreamSpeechBean::class.java.classLoader) as StreamSpeechBean?
                speechLevelAudioDirection = parcel.readString()
            }
        }

        override fun StreamSpeechResultBean.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(result)
            parcel.writeString(speechLevelAudioDirection)
        }
    }
}
