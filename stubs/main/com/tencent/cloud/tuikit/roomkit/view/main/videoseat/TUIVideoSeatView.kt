// Stand-in for the conference kit's video seat view (the kit is not served; its engine renders video
// with native code): shows no video, only the room's speech-to-text lines, the local user's and the
// others' each with the project's own item binder.
package com.tencent.cloud.tuikit.roomkit.view.main.videoseat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitVideoSeatBinding
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.state.ASRState
import com.tencent.cloud.tuikit.roomkit.view.main.speechtotext.SpeechOtherItemViewBinder
import com.tencent.cloud.tuikit.roomkit.view.main.speechtotext.SpeechOwnerItemViewBinder

class TUIVideoSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val binding = TuiroomkitVideoSeatBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = MultiTypeAdapter()

    val list: List<ASRState.SpeechToText>
        get() = ConferenceController.sharedInstance().asrState.speechList.toList()

    init {
        adapter.register(ASRState.SpeechToText::class.java)
            .to(SpeechOwnerItemViewBinder(), SpeechOtherItemViewBinder())
            .withLinker { _, item -> if (item.isOwner) 0 else 1 }
        binding.tuivideoseatUserTalkingVideoTranslation.layoutManager = LinearLayoutManager(context)
        binding.tuivideoseatUserTalkingVideoTranslation.adapter = adapter
        adapter.items = list
    }

    fun destroy() {
        adapter.items = emptyList<Any>()
        adapter.notifyDataSetChanged()
    }
}
