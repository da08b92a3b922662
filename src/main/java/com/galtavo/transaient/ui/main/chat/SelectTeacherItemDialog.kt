package com.galtavo.transaient.ui.main.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.teacher.SelectTeacherViewBinder
import app.chat.teacher.fetchTeacherScenes
import app.insets.setThrottledClickListener
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.transaient.databinding.DialogSelectTeacherItemBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.talrefen.base.R as BaseR

/**
 * The AI teacher picker: a sheet listing the teacher scenes. A tap hands the scene to [callback]
 * and closes the sheet; dragging the handle down or tapping the backdrop closes it too.
 */
class SelectTeacherItemDialog(
    context: Context,
    private val teachers: List<AiTeacherAgentSceneBean>,
    val callback: (AiTeacherAgentSceneBean) -> Unit
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    lateinit var dialogBinding: DialogSelectTeacherItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogBinding = DialogSelectTeacherItemBinding.inflate(LayoutInflater.from(context))
        setContentView(dialogBinding.root)
        dialogBinding.layoutSeekBar.root.bindTargetView(dialogBinding.contentView)
        dialogBinding.layoutSeekBar.seekBarView.onHeightStopChangeListener = { dismiss() }
        dialogBinding.root.setThrottledClickListener(200L) { dismiss() }
        // Taps on the sheet itself do not fall through to the backdrop.
        dialogBinding.contentView.setThrottledClickListener(200L) {}
        dialogBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        dialogBinding.recyclerView.adapter = MultiTypeAdapter().apply {
            register(AiTeacherAgentSceneBean::class.java, SelectTeacherViewBinder(this@SelectTeacherItemDialog))
            setItems(teachers)
        }
        // Once laid out, the sheet keeps its measured height while dragged.
        dialogBinding.contentView.post {
            val maxHeight = dialogBinding.contentView.height
            val seekBarView = dialogBinding.layoutSeekBar.seekBarView
            seekBarView.minHeight = maxHeight
            seekBarView.maxHeight = maxHeight
            seekBarView.dragStartHeight = 0
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** Loads the teacher scenes and shows the picker with them; nothing shows when there are none. */
        suspend fun show(context: Context, callback: (AiTeacherAgentSceneBean) -> Unit) =
            fetchTeacherScenes(context, callback)
    }
}
