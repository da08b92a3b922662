/*
 * Wraps a NoteInfo in a VM and keeps three mutable UI fields beside it: its upload status, its
 * download event and whether selection mode is on.
 */
package com.galtavo.transaient.ui.set.manage.bean

import app.note.upload.NoteEvent
import com.galtavo.entity.VM
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo

class NoteInfoVm(model: NoteInfo) : VM<NoteInfo>(model) {
    /**
     * 笔记信息上传到服务器状态
     */
    var updateState: UploadStatus? = null

    /**
     * 笔记下载文件状态
     */
    var downState: NoteEvent? = null
    //当前是否在选择模式 true-是
    var isSelect: Boolean = false
}
